package com.qrscanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixteren.camcard.R;

/**
 * Shows one scan: its icon, type, text and the parts the scanner took out of it
 * (extras SCAN_RESULT, SCAN_FORMATE, ICON, SCAN_RESULT1..3).
 */
public class ScanResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        Intent intent = getIntent();
        String type = intent.getStringExtra("SCAN_FORMATE");
        int icon = intent.getIntExtra("ICON", 0);
        if (icon != 0) {
            ((ImageView) findViewById(R.id.ivScanIcon)).setImageResource(icon);
        }
        ((TextView) findViewById(R.id.tvScanType)).setText(type);
        ((TextView) findViewById(R.id.tvScanResult)).setText(intent.getStringExtra("SCAN_RESULT"));

        int[] labels = partLabels(type);
        int[] views = {R.id.tvScanResult1, R.id.tvScanResult2, R.id.tvScanResult3};
        String[] keys = {"SCAN_RESULT1", "SCAN_RESULT2", "SCAN_RESULT3"};
        for (int i = 0; i < views.length; i++) {
            TextView view = findViewById(views[i]);
            String value = intent.getStringExtra(keys[i]);
            if (labels == null || i >= labels.length || value == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(getString(labels[i], value));
            }
        }
    }

    /** What SCAN_RESULT1..3 hold for a result type, as the scanner fills them. */
    private static int[] partLabels(String type) {
        if ("EMAIL_ADDRESS".equals(type)) {
            return new int[]{R.string.qr_part_to, R.string.qr_part_subject, R.string.qr_part_body};
        } else if ("SMS".equals(type)) {
            return new int[]{R.string.qr_part_numbers, R.string.qr_part_message};
        } else if ("WIFI".equals(type)) {
            return new int[]{R.string.qr_part_encryption, R.string.qr_part_network, R.string.qr_part_password};
        } else if ("ADDRESSBOOK".equals(type)) {
            return new int[]{R.string.qr_part_names, R.string.qr_part_phones, R.string.qr_part_phone_types};
        }
        return null;
    }
}
