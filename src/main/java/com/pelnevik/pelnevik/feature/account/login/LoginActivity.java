/*
 * Hosts the login screen: a back button, a radio group and a NoScrollViewPager holding one
 * LoginRealFragment. Static helpers start it with different extras and flags. initView reads
 * isFromLogin and publishes the instance in the static field content, then initData builds the
 * pager. When an account extra is present, the fragment is created with that account and the
 * isToBinding flag; otherwise a plain fragment is used. Result codes from screens it started
 * decide whether it forwards a result and closes.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.widget.viewpager.NoScrollViewPager;

public class LoginActivity extends BaseActivity implements IBackable {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_real)
    RadioButton tvReal;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    Fragment[] arrayFragment;

    public String account;
    public boolean isFromLogin = false;
    public static Activity content;
    private boolean isToBinding = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int which_tab) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("which_tab", which_tab);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * No NEW_TASK flag is needed since an Activity starts it. A non-empty account makes
     * intViewPager build the fragment through LoginRealFragment.newInstance with this account and
     * isToBinding.
     */
    public static void newInstance(Activity activity, int which_tab, String account, boolean isToBinding) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("which_tab", which_tab);
        intent.putExtra("account", account);
        intent.putExtra("isToBinding", isToBinding);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, LoginActivity.class), requestCode);
    }

    /**
     * isFromLogin is read in initView, and the caller receives whatever result onActivityResult
     * forwards.
     */
    public static void startActivityForResult(Activity context, int requestCode, boolean isFromLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isFromLogin", isFromLogin);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivityClearTop(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // With CLEAR_TOP, an existing LoginActivity in the task comes forward and the activities
        // above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Holds a static reference to the most recently created instance, replaced on each
        // creation.
        content = this;
        this.isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        ivBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        intViewPager();
    }

    private void intViewPager() {
        // onPageSelected keeps the radio group in step with the pager. Its call back into
        // setCurrentItem does not loop, because that item is already current.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                swtichFragment(arg0);
            }
        });

        // An empty or absent account extra falls to the else branch, which builds a default
        // LoginRealFragment.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("account"))) {
            account = getIntent().getStringExtra("account");
            isToBinding = getIntent().getBooleanExtra("isToBinding", false);
            arrayFragment = new Fragment[]{LoginRealFragment.newInstance(account, isToBinding)};
            // A limit of 2 exceeds the single page, so that fragment stays alive whichever page is
            // shown.
            viewpager.setOffscreenPageLimit(2);
            viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager(), arrayFragment));
            if (getIntent().getIntExtra("which_tab", 0) == 0) {
                swtichFragment(0);
            } else {
                swtichFragment(0);
            }
        } else {
            arrayFragment = new Fragment[]{new LoginRealFragment()};
            viewpager.setOffscreenPageLimit(2);

            viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager(), arrayFragment));
            if (getIntent().getIntExtra("which_tab", 0) == 0) {
                swtichFragment(0);
            } else {
                swtichFragment(0);
            }
        }
    }

    /**
     * Serves the fixed fragment array by position and reports its length as the page count, so
     * with the arrays built above only index 0 is valid.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        public PagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments[arg0];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    @OnClick(R.id.tv_real)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_real:
                swtichFragment(0);
                break;
        }
    }

    /**
     * radiogroup must have a RadioButton child at selected_index. Any other child type throws
     * ClassCastException, and an index past the last child yields null and a NullPointerException
     * on setChecked.
     */
    private void swtichFragment(int selected_index) {
        ((RadioButton) radiogroup.getChildAt(selected_index)).setChecked(true);
        viewpager.setCurrentItem(selected_index);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 is forwarded to this activity's caller before closing. Result 9 closes without
        // setting a result here. Any other code keeps the screen open.
        if (resultCode == 1) {
            //通知上一个页面
            setResult(1);
            finish();
        } else if (resultCode == 9) {
            finish();
        }
    }
}
