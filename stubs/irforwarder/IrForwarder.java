// Stand-in for the indoor unit's IR forwarder (红外转发器) and the link to it (a device: not rebuilt): it takes
// the app's "smart.control" broadcasts, records each key learned (type 6) for its cell and, when a remote is
// saved (type 11), answers BaseIRActivity.UPDATE_STATE with type "1" if keys were learned for that cell since
// the last save, else "0".
package irforwarder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltelix.jhzhsq.BaseIRActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IrForwarder extends BroadcastReceiver {
    private static final Map<String, Set<String>> learned = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String cell = intent.getStringExtra("currentCellid");
        int type = intent.getIntExtra("type", 0);
        if (type == 6) {
            if (!learned.containsKey(cell)) {
                learned.put(cell, new HashSet<String>());
            }
            learned.get(cell).add(intent.getStringExtra("mKey"));
        } else if (type == 11) {
            Set<String> keys = learned.remove(cell);
            context.sendBroadcast(new Intent(BaseIRActivity.UPDATE_STATE)
                    .putExtra("type", keys != null && !keys.isEmpty() ? "1" : "0"));
        }
    }
}
