/*
 * Collects a mail recipient's name, phone number and street address in a full-width dialog and
 * hands them back to the hosting OrderActivity. newInstance stores an OrderMailFgtDoorBell under
 * its class's simple name. onCreateView reads it back and binds the views, and onViewCreated
 * prefills the fields from it. The submit button validates the input, writes it into that same
 * object and passes it to onMailAddressResult before dismissing.
 */
package com.tellenix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.doorbell.OrderMailFgtDoorBell;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

/**
 * Mail info dialog fragment.
 *
 */
@Deprecated
public class OrderMailInfoDialog extends DialogFragment {

  // Views
  @BindView(R.id.et_name) EditText mEtName;
  @BindView(R.id.et_number) EditText mEtNumber;
  @BindView(R.id.et_address) EditText mEtAddress;
  @BindView(R.id.btn_submit) Button mBtnSubmit;

  // Door bell which init with previously filled info
  private OrderMailFgtDoorBell bell;

  // Detach View when dialog fragment has been dismissed
  private Unbinder unbinder;



  public static OrderMailInfoDialog newInstance(OrderMailFgtDoorBell bell) {
    Bundle args = new Bundle();
    args.putSerializable(OrderMailFgtDoorBell.class.getSimpleName(), bell);
    OrderMailInfoDialog fragment = new OrderMailInfoDialog();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Checks run in order: name, then phone, then address. The first failure shows its toast and
   * returns before bell is changed. For example, the name "Li" passes with 2 characters, while the
   * address "No.1" fails with 4.
   */
  public void submitInfo() {
    String name = mEtName.getText().toString();
    String number = mEtNumber.getText().toString();
    String address = mEtAddress.getText().toString();

    if (TextUtils.isEmpty(name) || name.length() < 2) {
      ToastUtil.showToast((CharSequence) getString(R.string.nameError), 0);
      return;
    }
    // The phone number must both be non-empty and pass CollectionUtil.isPhoneNumber.
    if (TextUtils.isEmpty(number) || !CollectionUtil.isPhoneNumber(number)) {
      ToastUtil.showToast((CharSequence) getString(R.string.phoneError), 0);
      return;
    }
    if (TextUtils.isEmpty(address) || address.length() < 5) {
      ToastUtil.showToast((CharSequence) getString(R.string.addressError), 0);
      return;
    }

    // bell is the object taken from the arguments, so its fields are overwritten in place before
    // it is handed on.
    bell.setMailUserName(name);
    bell.setMailPhoneNum(number);
    bell.setMailAddressStreet(address);

    // The cast requires the host to be an OrderActivity. Any other activity throws
    // ClassCastException here.
    OrderActivity orderActivity = (OrderActivity) getActivity();
    orderActivity.onMailAddressResult(bell);

    dismiss();
  }

  @OnClick(R.id.btn_submit) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_submit:
        submitInfo();
        break;

    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    getDialog().requestWindowFeature(11);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The arguments are read here so that bell is set before onViewCreated prefills the fields
    // from it.
    Bundle arguments = getArguments();
    bell = (OrderMailFgtDoorBell) arguments.getSerializable(OrderMailFgtDoorBell.class
        .getSimpleName());

    // Inflated with a null parent, so the root's layout params are not applied. onStart sets the
    // width instead.
    View view = inflater.inflate(R.layout.fragment_fill_info, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override public void onStart() {
    super.onStart();

    // Stretch the dialog to the screen width
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    // onStart runs once the dialog window exists, so getWindow can be resized here.
    Window dialogWindow = getDialog().getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // Only the width changes. The height stays at whatever the window attributes already hold.
    dialogWindow.setLayout(dm.widthPixels, lp.height);
  }

  /**
   * Called after onCreateView, so both bell and the bound EditTexts are ready when the saved
   * values are written in.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Set previously filled mail info
    mEtName.setText(bell.getMailUserName());
    mEtNumber.setText(bell.getMailPhoneNum());
    mEtAddress.setText(bell.getMailAddressStreet());
  }
}
