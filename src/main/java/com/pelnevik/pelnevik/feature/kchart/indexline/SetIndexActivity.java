/*
 * Settings screen with two lists. One shows the index names from the asset, and the other shows
 * the parameters of the selected index. Each parameter's value is its stored value or the asset
 * default. The parameter adapter writes changes to the same "index_param" preferences and key
 * scheme this activity reads from, and the reset action deletes those keys.
 */
package com.pelnevik.pelnevik.feature.kchart.indexline;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import java.util.List;

public class SetIndexActivity extends BaseActivity implements IBackable {

    private ListView listIndex;
    private ListView listData;
    private TextView tvReset;
    private IndexNameAdapter nameAdapter;
    private IndexParamAdapter paramAdapter;
    private SPUtils spUtil;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setindex;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        spUtil=new SPUtils(this,"index_param");
        listIndex=findViewById(R.id.listview_index);
        listData=findViewById(R.id.listview);
        tvReset=findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(resetListener);
        nameAdapter=new IndexNameAdapter();
        listIndex.setAdapter(nameAdapter);
        listIndex.setOnItemClickListener((parent, view, position, id) -> {
            nameAdapter.check(position);
            updateParamList();
        });
        // The names must be loaded before updateParamList, which reads the checked name from this
        // adapter.
        nameAdapter.setNames(IndexHelper.getIndexs(this));
        paramAdapter=new IndexParamAdapter(this);
        listData.setAdapter(paramAdapter);
        updateParamList();
    }

    public void updateParamList(){
        // The parameter list is rebuilt from the asset on every call. Each def is then replaced by
        // the saved value for indexname_paramname, and the asset default is kept when none is
        // stored.
        String indexName=nameAdapter.getItem(nameAdapter.getCheckedPosition());
        List<IndexHelper.ParamBean> list=IndexHelper.getIndexParams(this,indexName);
        for(int i=0;i<list.size();i++){
            IndexHelper.ParamBean bean=list.get(i);
            bean.def=spUtil.getInt(indexName+"_"+bean.name,bean.def);
        }
        paramAdapter.setList(indexName,list);
    }

    private View.OnClickListener resetListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Only the selected index's keys are removed. Reloading afterwards shows the asset
            // defaults again, because no saved values remain.
            String indexName=nameAdapter.getItem(nameAdapter.getCheckedPosition());
            List<IndexHelper.ParamBean> list=IndexHelper.getIndexParams(SetIndexActivity.this,indexName);
            for(int i=0;i<list.size();i++){
                IndexHelper.ParamBean bean=list.get(i);
                spUtil.remove(indexName+"_"+bean.name);
            }
            updateParamList();
        }
    };

    @Override
    protected String getToolbarTitle() {
        return "指标设置";
    }
}
