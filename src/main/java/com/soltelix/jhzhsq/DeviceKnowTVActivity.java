/*
 * TV remote screen. Each of the five keys is matched by its label text against the learned key
 * data inherited from BaseIRActivity. A tap stores the key's code and label, then calls the
 * inherited work step. The save button instead calls the inherited save with "D".
 */
package com.soltelix.jhzhsq;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltelix.jhzhsq.vo.SmartControl;

/**
 * 电视遥控器：按键名称即按键上的字，键值为其在KEYS中的序号+1
 */
public class DeviceKnowTVActivity extends BaseIRActivity {
    /**
     * Order matters: a key's code is its index plus one, so power is 1 and channel_down is 5, and
     * reordering changes every code.
     */
    private static final int[] KEYS = {R.id.power, R.id.volume_up, R.id.volume_down, R.id.channel_up,
            R.id.channel_down};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_know_tv);
        SmartControl smartControl = (SmartControl) getIntent().getSerializableExtra("smartControl");
        if (smartControl != null) {
            setTitle(smartControl.getNAME());
        }
        for (int id : KEYS) {
            TextView key = findViewById(id);
            // The lookup uses the visible label, so the label text must equal the key used in
            // keyModelDetails.
            setKeyIsUse(key, keyModelDetails.get(key.getText().toString()));
        }
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            save("D");
            return;
        }
        // If the clicked view is not in KEYS, mKey keeps its previous value.
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i] == v.getId()) {
                mKey = i + 1;
            }
        }
        // The cast assumes every clickable view other than save is a TextView.
        mKeyName = ((TextView) v).getText().toString();
        work();
    }
}
