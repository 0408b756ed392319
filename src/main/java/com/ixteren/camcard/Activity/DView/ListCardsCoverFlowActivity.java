/*
 * Shows the cards of one folder, received as a parcelable intent extra, as full-screen pages in a
 * swipeable pager, with the selected card's name and company shown as a caption. The adapter keeps
 * its own list of cards. That list holds only cards whose image file exists, sorted by the order
 * saved in the app's default preferences. onResume rebuilds and re-sorts the list each time the
 * screen returns. The page-change callback reads the same list by position, so the list must
 * always match what the pager was last notified about.
 */
package com.ixteren.camcard.Activity.DView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.AppCompatActivity;

import app.cardactions.ReviewBackClickListener;
import app.cardactions.CardComparator;
import app.cardactions.CompanyComparator;

import app.cards.BusinessCard;
import app.cards.Folder;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;
import com.saeed.infiniteflow.lib.FinitePagerContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pager.PagerTransformer;

public class ListCardsCoverFlowActivity extends AppCompatActivity {
    public Folder folder;
    public FinitePagerContainer pagerContainer;
    public CardAdapter adapter;
    public static final int defaultPosition = 0;

    public ListCardsCoverFlowActivity() {
    }

    /**
     * The comparator receives sortByName before newestFirst, the reverse of this method's
     * parameter order, so callers pass newestFirst second.
     */
    public static Comparator createComparator(ListCardsCoverFlowActivity cardCoverFlow, boolean newestFirst, boolean sortByName) {
        return new CardComparator(cardCoverFlow, sortByName, newestFirst);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The adapter constructor and onResume both read folder, so it has to be assigned here
        // before the adapter is built.
        if (getIntent().getExtras() != null) {
            this.folder = getIntent().getParcelableExtra("folder");
        }

        setContentView(R.layout.activity_3d_card_vew);

        ImageView mImgBack = (ImageView) findViewById(R.id.ivBack);
        mImgBack.setOnClickListener(new ReviewBackClickListener(this));
        pagerContainer = (FinitePagerContainer) findViewById(R.id.pager_container);
        // The transformer takes the pager's own orientation, so it follows whatever orientation
        // the layout sets.
        pagerContainer.setPagerTransformer(new PagerTransformer(pagerContainer.getViewPager().getOrientation(), 0.5f, 0, 0.2f, 0));
        getSharedPreferences("listcardsprefs", MODE_PRIVATE);
        this.adapter = new CardAdapter(this, this.folder);
        pagerContainer.getViewPager().setAdapter(adapter);
        // The position is looked up in the adapter's list, which the pager shows in the same
        // order.
        pagerContainer.getViewPager().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                final BusinessCard card = adapter.cards.get(position);
                if (card != null) {
                    final String name = card.getName();
                    final String company = card.getCompanyName();
                    // Name and company is displayed
                    final TextView info = findViewById(R.id.info);
                    // String concatenation prints "null" for a missing name or company instead of
                    // throwing.
                    info.setText(name + "\n" + company);
                }
            }
        });
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // In case any cards changed or were deleted
        adapter.cards.clear();
        // Same filter as the adapter constructor: cards whose image file is missing never reach
        // the list.
        for (final BusinessCard card : folder.getCards()) {
            if (card.findImageFile().exists()) {
                adapter.cards.add(card);
            }
        }
        adapter.sortCards();
        // The whole list was replaced, so a full refresh is used rather than per-item
        // notifications.
        adapter.notifyDataSetChanged();
    }

    /**
     * Feeds the pager one page per card. The list is public and is also rebuilt from outside in
     * onResume, followed by sortCards and a refresh.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ImageViewHolder> {
        public List<BusinessCard> cards = new ArrayList<>();
        public Context context;

        public CardAdapter(final Context context, final Folder folder) {
            this.context = context;
            // Writes the folder back into the enclosing activity's field, which onResume later
            // reads.
            ListCardsCoverFlowActivity.this.folder = folder;
            // Remove cards with no image
            cards.clear();
            for (final BusinessCard card : folder.getCards()) {
                if (card.findImageFile().exists()) {
                    cards.add(card);
                }
            }
            sortCards();
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final ImageViewHolder viewHolder = new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_3d_view, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
            final BusinessCard businessCard = cards.get(position);
            final Bitmap bitmap = businessCard.loadBitmap();
            if (bitmap != null) {
                holder.image.setImageBitmap(bitmap);
            } else {
                holder.image.setImageDrawable(null);
            }
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The drawable may be null
            BitmapDrawable drawable = (BitmapDrawable) holder.image.getDrawable();
            if (drawable != null) {
                drawable.setAntiAlias(true);
            }
            // The adapter position is kept as the view's tag.
            holder.image.setTag(Integer.valueOf(position));
        }

        public final void sortCards() {
            // Missing preference defaults to order 1.
            int sortOrder = ScanBizCardApplication.instance.getDefaultPreferences().getInt("LIST_SORT_ORDER", 1);
            Comparator comparator = null;
            // Orders 0 and 1 differ only in newestFirst (false, true) with sortByName false.
            // Orders 4 and 5 are the same pair with sortByName true. Orders 2 and 3 use
            // CompanyComparator with true and false.
            if (sortOrder == 0)
                comparator = createComparator(ListCardsCoverFlowActivity.this, false, false);
            else if (sortOrder == 1)
                comparator = createComparator(ListCardsCoverFlowActivity.this, true, false);
            else if (sortOrder == 2)
                comparator = new CompanyComparator(ListCardsCoverFlowActivity.this, true);
            else if (sortOrder == 3)
                comparator = new CompanyComparator(ListCardsCoverFlowActivity.this, false);
            else if (sortOrder == 4)
                comparator = createComparator(ListCardsCoverFlowActivity.this, false, true);
            else if (sortOrder == 5)
                comparator = createComparator(ListCardsCoverFlowActivity.this, true, true);

            // Collections.sort is stable, so cards the comparator treats as equal keep their
            // folder order.
            Collections.sort(cards, comparator);
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public ImageViewHolder(@NonNull final View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
