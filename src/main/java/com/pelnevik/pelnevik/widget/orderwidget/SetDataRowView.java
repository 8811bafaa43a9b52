/*
 * Shows a numeric input row whose step size, default values, digits and legal range come from an
 * IDataContorl. Plus and minus taps step the value through changeValue; a long press starts a
 * handler loop that repeats the step every 50 ms until the finger lifts. Each text change
 * re-checks legality, recolors the row and notifies the value and validity listeners. After
 * setDataContorl, call notifyDataChanged so the box follows the new control.
 */
package com.pelnevik.pelnevik.widget.orderwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.widget.DecimalEditText;
import com.pelnevik.pelnevik.widget.listener.TextListener;
import com.pelnevik.pelnevik.widget.orderwidget.control.HandDataContorl;
import com.pelnevik.pelnevik.widget.orderwidget.control.IDataContorl;
import com.pelnevik.pelnevik.widget.orderwidget.control.IInputLegalRange;

import java.text.DecimalFormat;

/**
 *
 * 类说明：根据不同数据控制类实现对数据的增加和减少操作
 * 
 */
public  class SetDataRowView extends LinearLayout implements   View.OnClickListener,View.OnTouchListener{

	TextView tvTitle,tvRange,tv_other_prompt;
	ImageView btnSub,btnAdd;
	DecimalEditText editInfo;
	private int inputType;

	/**
	 * Values of the sdr_inputType attribute: 0 gives a decimal keyboard, any other value a signed
	 * one without decimals.
	 */
	private final int NUMBER_DECIMAL=0,NUMBER_SINGLE=1;
	// 长按控制相关
	public static final int ADD = 10001;
	public static final int SUB = 10002;
	public static final int STOP = 10003;
	/**
	 * True while the repeat loop runs; onLongPress checks it so a second loop cannot start, and
	 * STOP clears it.
	 */
	private boolean isLongPress;
	/**
	 * ADD or SUB from the button last touched, posted when a long press begins.
	 */
	private int currenEditNo;

	IDataContorl iDataContorl;

	OnValueChangedListener mOnValueChangedListener;

	private boolean isVaild=true;


	/**
	 * Uses the looper of the thread that builds the view. ADD and SUB each apply one step and
	 * re-post themselves after 50 ms until STOP removes both pending messages.
	 */
	private Handler handler_text = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ADD:
					isLongPress = true;
					changeValue(iDataContorl.getStep());
					sendEmptyMessageDelayed(ADD, 50);
					break;
				case SUB:
					isLongPress = true;
					changeValue(-iDataContorl.getStep());
					sendEmptyMessageDelayed(SUB, 50);
					break;

				case STOP:
					removeMessages(ADD);
					removeMessages(SUB);
					isLongPress = false;
					break;

			}
		}
	};

	public SetDataRowView(Context context) {
		super(context);
		init();
	}
	public SetDataRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SetDataRowView);
		String title = ta.getString(R.styleable.SetDataRowView_sdr_title);
		if(!TextUtils.isEmpty(title)){
			tvTitle.setText(title);
		}
		String rangeRule = ta.getString(R.styleable.SetDataRowView_sdr_rangeRule);
		if(!TextUtils.isEmpty(rangeRule)){
			tvRange.setText(rangeRule);
		}
		String info = ta.getString(R.styleable.SetDataRowView_sdr_hint);
		if(!TextUtils.isEmpty(info)){
			editInfo.setHint(info);
		}
		boolean isShowPrompt = ta.getBoolean(R.styleable.SetDataRowView_sdr_visiblePrompt, false);
		if(isShowPrompt){
			tv_other_prompt.setVisibility(View.VISIBLE);
		}
		inputType = ta.getInt(R.styleable.SetDataRowView_sdr_inputType, NUMBER_DECIMAL);
		if (inputType == NUMBER_DECIMAL) {
			editInfo.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
		} else {
			editInfo.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
		}
		ta.recycle();
	}

	private void init() {
		// 添加一个默认的，防止异常
		iDataContorl=new HandDataContorl(0.01, "", 20, 0.01);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating without a parent drops the root's layout_ attributes; addView below gives it
		// default LinearLayout parameters instead.
		View rootView = inflater.inflate(R.layout.layout_setdatarowview, null);
		tv_other_prompt=(TextView) rootView.findViewById(R.id.tv_other_prompt);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvRange = (TextView) rootView.findViewById(R.id.tv_range);
		btnSub = (ImageView) rootView.findViewById(R.id.iv_sub);
		btnAdd = (ImageView) rootView.findViewById(R.id.iv_add);
		btnAdd.setOnTouchListener(this);
		editInfo = (DecimalEditText) rootView.findViewById(R.id.et_info);
		btnAdd.setOnClickListener(this);
		btnSub.setOnClickListener(this);
		btnSub.setOnTouchListener(this);
		// Legality is checked before the value listener fires, so a listener reading isVaild sees
		// the new text's state; exceptions from either are caught and ignored.
		editInfo.addTextChangedListener(new TextListener() {

			@Override
			public void afterTextChanged(Editable s) {
				try {
					notifyValueLegalChanged();

					if(mOnValueChangedListener!=null){
						mOnValueChangedListener.onValueChanged(editInfo.getText().toString().trim());
					}
				} catch (Exception e) {

				}
			}
		});
		addView(rootView);
		mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);

		// On touching an empty box, fills it with the add/sub default formatted to the step's
		// digits, e.g. default 1 with step 0.01 gives "1.00"; returning false keeps normal focus
		// and cursor handling.
		editInfo.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final DecimalFormat format = new DecimalFormat(getDecimalFormat());
				if(StringUtil.isEmpty(editInfo.getText().toString().trim())) {
					editInfo.setText(format.format(iDataContorl.getAddOrSubDefaultValue()));
				}
				return false;
			}
		});
	}

	public void setDataContorl(IDataContorl iDataContorl){
		this.iDataContorl=iDataContorl;
	}
	/**
	 * setText already runs the text watcher's check and value callback; the range hint is
	 * refreshed and legality checked again afterwards.
	 */
	public void notifyDataChanged(){
		if(iDataContorl!=null){
			editInfo.setmDecimalNumber(getDecimalNumberFromStep());
			editInfo.setText(iDataContorl.getDefaultValue());
			notifyRangeChanged();
			notifyValueLegalChanged();
		}
	}

	/**
	 * Returns the step's decimal count plus one, or 0 for a whole step. The dot position comes
	 * from the step formatted to at most five decimals, the length from String.valueOf: step 0.01
	 * gives dot at 1, length 4, result 3.
	 */
	protected int getDecimalNumberFromStep(){
		final DecimalFormat format = new DecimalFormat("0.#####");
		String num = format.format(iDataContorl.getStep());
		int index = num.indexOf(".");
		if (index == -1)
			return 0;
		else {
			String step = String.valueOf(iDataContorl.getStep());
			int length = step.length() - index;
			return length;
		}
	}

	public void notifyRangeChanged(){
		if(iDataContorl!=null){
			tvRange.setText(iDataContorl.getRangePrompt());
		}
	}
	/**
	 * Text that does not parse, such as empty, "-" or ".", is shown as legal so an unfinished
	 * entry is not flagged; the cursor moves to the end only after a successful parse.
	 */
	public void notifyValueLegalChanged(){
		try {
			double value = Double.parseDouble(editInfo.getText().toString().trim());
			if(iDataContorl != null) {
				if (iDataContorl.isLegalRange(value)) {
					setValueLegalView();
				} else {
					setValueErrorView();
				}
			}
			editInfo.setSelection(editInfo.getText().length());
		} catch (Exception e) {
			setValueLegalView();
		}
	}

	public void setOnValueChangedListener(OnValueChangedListener l){
		this.mOnValueChangedListener=l;
	}
	public interface OnValueChangedListener{
		public void onValueChanged(String value);
	}

	public interface OnValueVaildListener{
		public void onValueVaild(View view, boolean isVaild);
	}

	OnValueVaildListener mOnValueVaildListener;

	protected void setValueErrorView(){
		editInfo.setTextColor(getResources().getColor(R.color.price_up));
		tvRange.setTextColor(getResources().getColor(R.color.price_up));
		tvTitle.setTextColor(getResources().getColor(R.color.price_up));

		isVaild=false;
		if(mOnValueVaildListener!=null){
			mOnValueVaildListener.onValueVaild(this,false);
		}
	}
	protected void setValueLegalView(){
		editInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
		tvRange.setTextColor(ContextCompat.getColor(getContext(), R.color.text_tab));
		tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text));

		isVaild=true;
		if(mOnValueVaildListener!=null){
			mOnValueVaildListener.onValueVaild(this,true);
		}
	}

	public boolean isVaild(){
		return isVaild;
	}
	public String getValue(){
		return editInfo.getText().toString().trim();
	}
	public void setValue(String value){
		if(editInfo!=null){
			editInfo.setText(value);
		}
	}

	public void setTitle(String title){
		if(tvTitle!=null){
			tvTitle.setText(title);
		}
	}

	/**
	 * Position 1 becomes the dot and every other position a zero, so the result 3 from step 0.01
	 * yields "0.00" and 0 yields "0".
	 */
	protected String getDecimalFormat(){
		StringBuilder format = new StringBuilder();
		for(int i = 0;i<getDecimalNumberFromStep()+1;i++){
			if(i==1){
				format.append(".");
			}else{
				format.append("0");
			}
		}
		return format.toString();
	}
	
	/**
	 * Empty text gets the add/sub default without stepping, and unparsable text is left alone.
	 * Otherwise the sum is written formatted to the step's digits, rounding floating-point noise:
	 * 1.00 plus 0.01 gives "1.01".
	 */
	protected void changeValue(double step) {
		final DecimalFormat format = new DecimalFormat(getDecimalFormat());
		String value = editInfo.getText().toString().trim();
		if(StringUtil.isEmpty(value)) {
			editInfo.setText(format.format(iDataContorl.getAddOrSubDefaultValue()));
			return;
		}
		double doubleValue;
		try {
			doubleValue = Double.parseDouble(value);
		} catch (Exception e) {
			return;
		}
		double afterValue=doubleValue+step;
		if(iDataContorl!=null){
			// Such a control alone decides which stepped values may be written.
			if(iDataContorl instanceof IInputLegalRange){
				if(((IInputLegalRange) iDataContorl).isInputLegalRange(afterValue)){
					editInfo.setText(format.format(afterValue));
				}
			}else{
                // Otherwise a step down only has to stay at or above the minimum, so a value over
                // the maximum can still be brought back down, while a step up must pass
                // isLegalRange; with minimum 0.01, 0.01 minus 0.01 is rejected and the text stays.
                if(step < 0){
                    if(afterValue >= iDataContorl.getMinValue()){
                        editInfo.setText(format.format(afterValue));
                    }
                }else if(iDataContorl.isLegalRange(afterValue)){
                    editInfo.setText(format.format(afterValue));
                }
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_add) {
			changeValue(iDataContorl.getStep());
		} else if (id == R.id.iv_sub) {
			changeValue(-iDataContorl.getStep());
		}
	}

	public void setOnValueVaildListener(OnValueVaildListener l){
		this.mOnValueVaildListener=l;
	}

	private GestureDetector mGestureDetector;
	/**
	 * Starts the repeat loop for the button last touched unless one is already running.
	 */
	private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public void onLongPress(MotionEvent e) {
			if (isLongPress) {
				return;
			}
			handler_text.sendEmptyMessage(currenEditNo);
		}
	};

	/**
	 * Shared by both buttons: records which is touched, lets the gesture detector spot a long
	 * press, and stops the loop on release or cancel. Returning false otherwise lets the click
	 * listener still receive a tap.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == btnAdd) {
			currenEditNo = ADD;
		} else if (v == btnSub) {
			currenEditNo = SUB;
		}
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			handler_text.sendEmptyMessage(STOP);
		}
		return false;
	}

	public IDataContorl getiDataContorl() {
		return iDataContorl;
	}

	public double getStep(){
	    if(iDataContorl!=null){
	        return iDataContorl.getStep();
        }else{
	        return 0.01;
        }
    }
}
