package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.BusinessCard;
import app.dialog.CardActionCallback;

import com.ixteren.camcard.Activity.CardFullScreen;
import com.ixteren.camcard.R;

import java.io.File;
import java.util.List;

/**
 * One page per card side, showing the side's image; a tap opens the image full screen.
 */
public class CardImageAdapter extends RecyclerView.Adapter<CardImageAdapter.ImageHolder> {
    public final Activity activity;
    public final List<BusinessCard> sides;
    public final CardActionCallback callback;

    public CardImageAdapter(Activity activity, List<BusinessCard> sides, CardActionCallback callback, Object unused) {
        this.activity = activity;
        this.sides = sides;
        this.callback = callback;
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivCardImage);
        }
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_card_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        final BusinessCard side = sides.get(position);
        File file = side.findImageFile();
        holder.image.setImageBitmap(file != null ? BitmapFactory.decodeFile(file.getPath()) : null);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CardFullScreen.class);
                intent.putExtra("card_id", side.cardId);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sides.size();
    }
}
