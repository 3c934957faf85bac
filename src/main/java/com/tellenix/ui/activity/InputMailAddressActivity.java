/*
 * Edits a mailing address held in an OrderMailFgtDoorBell. The fields start from the doorbell
 * passed in; submit checks them in order and stops at the first failure with a toast. Only a full
 * pass writes the values back and returns the doorbell.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tellenix.bean.doorbell.OrderMailFgtDoorBell;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.util.CollectionUtil;
import com.sytatia.escode.R;

/**
 * 填写图书的邮寄地址：收件人、电话、所在地区和详细地址，确定后带着地址（"DATA1"）以结果码 200 返回订单页
 */
public class InputMailAddressActivity extends UsageTrackingActivity implements View.OnClickListener {
    /**
     * The request code used by launch; the caller's onActivityResult receives it.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * A custom result code rather than RESULT_OK, so the caller must compare against 200. Closing
     * from the toolbar sets no result, which leaves the default RESULT_CANCELED.
     */
    private static final int RESULT_CODE = 200;

    private EditText mEtName;
    private EditText mEtNumber;
    private EditText mEtArea;
    private EditText mEtAddress;
    private OrderMailFgtDoorBell bell;

    public static void launch(Activity activity, OrderMailFgtDoorBell bell) {
        Intent intent = new Intent(activity, InputMailAddressActivity.class);
        intent.putExtra("DATA1", bell);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_mail_address);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtNumber = (EditText) findViewById(R.id.et_number);
        mEtArea = (EditText) findViewById(R.id.et_area);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        bell = (OrderMailFgtDoorBell) getIntent().getSerializableExtra("DATA1");
        // Without a doorbell an empty one is made, so the getters below and the setters on submit
        // still have an object to work on.
        if (bell == null) {
            bell = new OrderMailFgtDoorBell();
        }
        mEtName.setText(bell.getMailUserName());
        mEtNumber.setText(bell.getMailPhoneNum());
        mEtArea.setText(bell.getMailAddressCountry());
        mEtAddress.setText(bell.getMailAddressStreet());
    }

    @Override
    public void onClick(View v) {
        submitInfo();
    }

    /**
     * 依次检查姓名、电话、地区、地址，第一个不合格的给出提示；都合格才返回
     */
    private void submitInfo() {
        // Values are trimmed, so the length checks count only the inner text; "  张 " trims to one
        // character and fails the name check.
        String name = mEtName.getText().toString().trim();
        String number = mEtNumber.getText().toString().trim();
        String area = mEtArea.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();

        // The name needs at least 2 characters: "张" is rejected and "张三" passes.
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            Toast.makeText(this, R.string.nameError, Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone format is decided by CollectionUtil.isPhoneNumber.
        if (TextUtils.isEmpty(number) || !CollectionUtil.isPhoneNumber(number)) {
            Toast.makeText(this, R.string.phoneError, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(area)) {
            Toast.makeText(this, R.string.areaError, Toast.LENGTH_SHORT).show();
            return;
        }
        // The address needs at least 5 characters after trimming.
        if (TextUtils.isEmpty(address) || address.length() < 5) {
            Toast.makeText(this, R.string.addressError, Toast.LENGTH_SHORT).show();
            return;
        }
        // Writes into the same doorbell object, so any other fields the caller set are returned
        // unchanged.
        bell.setMailUserName(name);
        bell.setMailPhoneNum(number);
        bell.setMailAddressCountry(area);
        bell.setMailAddressStreet(address);

        Intent data = new Intent();
        data.putExtra("DATA1", bell);
        setResult(RESULT_CODE, data);
        finish();
    }
}
