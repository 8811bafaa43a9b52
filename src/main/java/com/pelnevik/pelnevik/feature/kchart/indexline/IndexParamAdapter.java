/*
 * List adapter that lets the user edit each parameter of one index with a text field and a seek
 * bar kept in step. Edits are written to the "index_param" preferences under the key
 * indexname_paramname, storing the parameter's def value. setList must be called first so
 * indexname is set before any save.
 */
package com.pelnevik.pelnevik.feature.kchart.indexline;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.listener.TextListener;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import java.util.List;

public class IndexParamAdapter extends BaseAdapter {

    private SPUtils spUtil;
    private Context context;
    private List<IndexHelper.ParamBean> list;
    private String indexname;
    public IndexParamAdapter(Context context){
        this.context=context;
        spUtil=new SPUtils(context,"index_param");
    }
    public void setList(String indexname,List<IndexHelper.ParamBean> list){
        this.indexname=indexname;
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: the holder is created once per inflated row and kept in the
        // view's tag, then rebound to a new bean on reuse.
        ViewHolder holder=null;
        if(null==convertView){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indexparam,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        IndexHelper.ParamBean bean=list.get(position);
        holder.bindData(bean);
        return convertView;
    }

    public void saveData(IndexHelper.ParamBean bean){
        // With indexname "MA" and a parameter named "N", the key is "MA_N".
        spUtil.putInt(indexname+"_"+bean.name,bean.def);
    }

    private class ViewHolder{
        private TextView tvName;
        private TextView tvMin;
        private TextView tvMax;
        private TextView editText;
        private SeekBar seekBar;
        private IndexHelper.ParamBean bean;
        public ViewHolder(View view){
            tvName=view.findViewById(R.id.tv_name);
            editText=view.findViewById(R.id.et_value);
            seekBar=view.findViewById(R.id.seekbar);
            tvMin=view.findViewById(R.id.tv_min);
            tvMax=view.findViewById(R.id.tv_max);
        }
        public void bindData(IndexHelper.ParamBean bean){
            this.bean=bean;
            tvName.setText(bean.name);
            // The concatenation with an empty string turns the int into text; calling setText with
            // a bare int would look it up as a resource id.
            tvMin.setText(""+bean.min);
            tvMax.setText(""+bean.max);
            // The text listener is removed while the value is set programmatically, so binding a
            // recycled row does not feed the old text back into the seek bar.
            editText.removeTextChangedListener(textListener);
            editText.setText(""+bean.def);
            editText.addTextChangedListener(textListener);
            // With the listener cleared, setMax and setProgress during binding do not change def
            // or save anything.
            seekBar.setOnSeekBarChangeListener(null);
            // The bar runs from 0 to max-min and is offset by min. For example, min 5, max 30 and
            // def 12 give max 25 and progress 7.
            seekBar.setMax(bean.max-bean.min);
            seekBar.setProgress(bean.def-bean.min);
            seekBar.setOnSeekBarChangeListener(seeklistener);
        }
        private TextListener textListener=new TextListener(){
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int value=Integer.parseInt(s.toString());
                    // Out-of-range values are ignored, and non-numeric text throws inside the try
                    // and is caught. In both cases the bar and def stay unchanged.
                    if(value<bean.min||value>bean.max){
                        return;
                    }
                    // This programmatic change reaches onProgressChanged with fromUser false,
                    // which updates def and saves it.
                    seekBar.setProgress(value-bean.min);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        private SeekBar.OnSeekBarChangeListener seeklistener=new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to a value. With min 5, progress 7 gives def 12.
                bean.def=progress+bean.min;
                if(fromUser){
                    // While dragging, only the text is updated, with its listener detached so it
                    // does not echo back into the bar. Saving waits until the drag ends in
                    // onStopTrackingTouch.
                    editText.removeTextChangedListener(textListener);
                    editText.setText(""+bean.def);
                    editText.addTextChangedListener(textListener);
                }else{
                    saveData(bean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveData(bean);
            }
        };

    }
}
