package scan.ui;

import android.view.View;

public class CameraSwitchListener implements View.OnClickListener {
    public final ScanResultFragment fragment;

    public CameraSwitchListener( ScanResultFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.cameraSwitching) { // ignores presses while a switch is still counting down
            new CameraSwitchTimer(fragment,2000,1000).start();
        }
    }
}
