/*
 * Connects BankCardActivity to its layout. The constructor finds each view by id under the
 * window's decor view or a given root, stores it in the activity's fields, and attaches debounced
 * click listeners that forward to onViewClicked. The three clickable views are also kept in
 * view7f0906bb, view7f090160 and view7f090570 so that unbind can remove their listeners. unbind
 * clears every field it set and can run only once.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;

public class BankCardActivity_ViewBinding implements Unbinder {
    private BankCardActivity target;

    private View view7f0906bb;
    private View view7f090160;
    private View view7f090570;

    public BankCardActivity_ViewBinding(BankCardActivity target) {
        // Uses the decor view as the root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, naming the field and
        // method in its message.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view7f0906bb = view;
        // DebouncingOnClickListener drops a click that comes while an earlier one is still
        // pending, then passes the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
        target.etIdentity = Utils.findRequiredViewAsType(source, R.id.et_identity, "field 'etIdentity'", ClearEditText.class);
        target.etBankcardNo = Utils.findRequiredViewAsType(source, R.id.et_bankcard_no, "field 'etBankcardNo'", ClearEditText.class);
        target.etSubbankcardName = Utils.findRequiredViewAsType(source, R.id.et_subbankcard_name, "field 'etSubbankcardName'", ClearEditText.class);
        target.etPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'etPhonenumber'", ClearEditText.class);
        // The region field is stored and also made clickable, so a tap on it reaches onViewClicked
        // and opens the region picker.
        view = Utils.findRequiredView(source, R.id.et_subbank_address, "field 'etbankAddress' and method 'onViewClicked'");
        target.etbankAddress = Utils.castView(view, R.id.et_subbank_address, "field 'etbankAddress'", ClearEditText.class);
        view7f090160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_subbank_name, "field 'etBankName'", ClearEditText.class);
        // Customer service has no field; its view is kept only so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onViewClicked'");
        view7f090570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BankCardActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubmit = null;
        target.etName = null;
        target.etIdentity = null;
        target.etBankcardNo = null;
        target.etSubbankcardName = null;
        target.etPhonenumber = null;
        target.etbankAddress = null;
        target.etBankName = null;

        // Removing the listeners drops the views' references to the target through them.
        view7f0906bb.setOnClickListener(null);
        view7f0906bb = null;
        view7f090160.setOnClickListener(null);
        view7f090160 = null;
        view7f090570.setOnClickListener(null);
        view7f090570 = null;
    }
}
