/*
 * Binds views in a SettingActivity's layout to its fields and routes clicks on eleven views to the
 * activity's single onViewClicked method. The constructor looks up each id under one root view,
 * stores nine of the views on the activity, and keeps all eleven in its own fields so unbind can
 * undo the wiring. unbind clears the activity's fields and detaches every listener, and it may run
 * only once per binding.
 */
package com.pelnevik.pelnevik.feature.account.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.rowview.CommonRowView;

public class SettingActivity_ViewBinding implements Unbinder
{
    /**
     * The activity being bound; set to null by unbind, which is how a repeated unbind call is
     * detected.
     */
    private SettingActivity target;

    /**
     * Each view field keeps a clicked view so unbind can remove its listener, including the two
     * views the activity does not hold a field for.
     */
    private View view7f0900fa;

    private View view7f0900fc;

    private View view7f0900fe;

    private View view7f0900ff;

    private View view7f0905d7;

    private View view7f090100;

    private View view7f090102;

    private View view7f0900f9;

    private View view7f0900fb;

    private View view7f090665;

    private View view7f090500;

    /**
     * Searches the whole window by using its decor view as the root, so the activity's content
     * view must already be set when this runs.
     */
    public SettingActivity_ViewBinding(SettingActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing under source, and each cast throws if the view is
     * not the expected class; the description string names the field or method in that error.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source)
    {
        this.target = target;

        View view;
        // Every view follows the same four steps: find it by id, cast it into the activity field,
        // remember it here, then attach a click listener.
        view = Utils.findRequiredView(source, R.id.crv_cache, "field 'crvCache' and method 'onViewClicked'");
        target.crvCache = Utils.castView(view, R.id.crv_cache, "field 'crvCache'", CommonRowView.class);
        view7f0900fa = view;
        // All listeners forward to the same onViewClicked, so the activity must tell the rows
        // apart by the id of the passed view.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // The anonymous listener captures target, so it holds the activity alive until
                // unbind removes the listener.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.crv_delete, "field 'crvDelete' and method 'onViewClicked'");
        target.crvDelete = Utils.castView(view, R.id.crv_delete, "field 'crvDelete'", CommonRowView.class);
        view7f0900fc = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.crv_fast_close_order, "field 'crvFastCloseOrder' and method 'onViewClicked'");
        target.crvFastCloseOrder = Utils.castView(view, R.id.crv_fast_close_order, "field 'crvFastCloseOrder'", CommonRowView.class);
        view7f0900fe = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.crv_fast_floating_button, "field 'crvFastFloatingButton' and method 'onViewClicked'");
        target.crvFastFloatingButton = Utils.castView(view, R.id.crv_fast_floating_button, "field 'crvFastFloatingButton'", CommonRowView.class);
        view7f0900ff = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // The login view is bound as a plain TextView, unlike the CommonRowView rows around it.
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        view7f0905d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.crv_password, "field 'crvPassword' and method 'onViewClicked'");
        target.crvPassword = Utils.castView(view, R.id.crv_password, "field 'crvPassword'", CommonRowView.class);
        view7f090100 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.crv_update, "field 'crvUpdate' and method 'onViewClicked'");
        target.crvUpdate = Utils.castView(view, R.id.crv_update, "field 'crvUpdate'", CommonRowView.class);
        view7f090102 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.crv_address, "field 'crvAddress' and method 'onViewClicked'");
        target.crvAddress = Utils.castView(view, R.id.crv_address, "field 'crvAddress'", CommonRowView.class);
        view7f0900f9 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.crv_change_phone, "field 'crvChangePhone' and method 'onViewClicked'");
        target.crvChangePhone = Utils.castView(view, R.id.crv_change_phone, "field 'crvChangePhone'", CommonRowView.class);
        view7f0900fb = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // The privacy view gets only a click handler and no activity field, so unbind clears no
        // field for it.
        view = Utils.findRequiredView(source, R.id.tv_private, "method 'onViewClicked'");
        view7f090665 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // Like the privacy view, the about-us view is kept only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onViewClicked'");
        view7f090500 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Must be called once, after the constructor has run; a second call throws instead of silently
     * doing nothing.
     */
    @Override
    public void unbind()
    {
        SettingActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a repeated call fails at the check above.
        this.target = null;

        // Nulling the fields drops the activity's references to its views; code that reads them
        // afterwards gets null.
        target.crvCache = null;
        target.crvDelete = null;
        target.crvFastCloseOrder = null;
        target.crvFastFloatingButton = null;
        target.tvLogin = null;
        target.crvPassword = null;
        target.crvUpdate = null;
        target.crvAddress = null;
        target.crvChangePhone = null;

        // Removing each listener breaks the link from the view back to the activity held by the
        // captured target.
        view7f0900fa.setOnClickListener(null);
        view7f0900fa = null;
        view7f0900fc.setOnClickListener(null);
        view7f0900fc = null;
        view7f0900fe.setOnClickListener(null);
        view7f0900fe = null;
        view7f0900ff.setOnClickListener(null);
        view7f0900ff = null;
        view7f0905d7.setOnClickListener(null);
        view7f0905d7 = null;
        view7f090100.setOnClickListener(null);
        view7f090100 = null;
        view7f090102.setOnClickListener(null);
        view7f090102 = null;
        view7f0900f9.setOnClickListener(null);
        view7f0900f9 = null;
        view7f0900fb.setOnClickListener(null);
        view7f0900fb = null;
        view7f090665.setOnClickListener(null);
        view7f090665 = null;
        view7f090500.setOnClickListener(null);
        view7f090500 = null;
    }
}
