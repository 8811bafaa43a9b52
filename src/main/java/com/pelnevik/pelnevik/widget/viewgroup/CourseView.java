/*
 * Shows a course section with a title, a right-hand link and four course entries. Each of them
 * switches screens in MainActivity. initView() inflates the layout into this view and wires every
 * click. The right link calls goToFragmentSchool(4), and the four entries call
 * goToFragmentSchoolNovice with 0, 1, 2 and 3 in layout order. Callers then use setTitle and
 * setData to fill in the text and pick which entries show.
 */
package com.pelnevik.pelnevik.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseView extends LinearLayout {

    Context              mContext;
    AppCompatTextView tvSelectedIntroduction,tvSelectedAdvanced,tvSelectedQuestion,tvSelectedCourse;
    TextView             tvOrdercount, tvRight, tvTitle;

    /**
     * The delegated two-argument constructor already sets mContext and builds the views, so the
     * assignment below repeats it.
     */
    public CourseView(Context context) {
        this(context, null);
        mContext = context;
    }

    public CourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {

        // Inflated with attachToRoot true, so the layout becomes this view's child and the lookups
        // below search this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_course, this, true);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSelectedIntroduction = (AppCompatTextView) view.findViewById(R.id.tv_selected_introduction);
        tvSelectedAdvanced = (AppCompatTextView) view.findViewById(R.id.tv_selected_advanced);
        tvSelectedQuestion = (AppCompatTextView) view.findViewById(R.id.tv_selected_question);
        tvSelectedCourse = (AppCompatTextView) view.findViewById(R.id.tv_selected_course);
        // The context is cast to MainActivity when the link is clicked. A view created with any
        // other context throws ClassCastException on the first tap.
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)mContext).goToFragmentSchool(4);
            }
        });
        // Entries map to novice indexes in order: introduction 0, advanced 1, question 2, course
        // 3.
        tvSelectedIntroduction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)mContext).goToFragmentSchoolNovice(0);
            }
        });
        tvSelectedAdvanced.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)mContext).goToFragmentSchoolNovice(1);
            }
        });
        tvSelectedQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)mContext).goToFragmentSchoolNovice(2);
            }
        });
        tvSelectedCourse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)mContext).goToFragmentSchoolNovice(3);
            }
        });

    }

    public interface OnButtonClick {

        void onClick(int position);

    }

    public void setTitle(String titleMsg) {
        tvTitle.setText(titleMsg);
    }

    /**
     * The list must hold at least four View visibility constants in entry order. For example,
     * [View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE] hides only the advanced entry, and a
     * shorter list throws IndexOutOfBoundsException. Titles are read by the string keys "6" to "9"
     * for the same four entries, in the same order.
     */
    public void setData(ArrayList<Integer> list, HashMap<String,String> title) {
        tvSelectedIntroduction.setVisibility(list.get(0));
        tvSelectedAdvanced.setVisibility(list.get(1));
        tvSelectedQuestion.setVisibility(list.get(2));
        tvSelectedCourse.setVisibility(list.get(3));

        tvSelectedIntroduction.setText(title.get("6"));
        tvSelectedAdvanced.setText(title.get("7"));
        tvSelectedQuestion.setText(title.get("8"));
        tvSelectedCourse.setText(title.get("9"));
    }

}
