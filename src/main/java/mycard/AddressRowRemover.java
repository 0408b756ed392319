package mycard;

import android.view.View;
import android.widget.LinearLayout;

import com.ixteren.camcard.MyCard.MyCardActivity;

/**
 * Removes an address block from the address container of the owner's card.
 */
public class AddressRowRemover implements View.OnClickListener {
    public final MyCardActivity activity;
    public final LinearLayout container;
    public final LinearLayout block;

    public AddressRowRemover(MyCardActivity activity, LinearLayout container, LinearLayout block) {
        this.activity = activity;
        this.container = container;
        this.block = block;
    }

    @Override
    public void onClick(View v) {
        container.removeView(block);
    }
}
