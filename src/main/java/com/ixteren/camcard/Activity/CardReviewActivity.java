/*
 * Shows one scanned business card and the actions on its contact details. onCreate resolves which
 * card to show from the intent extras and loads a linked second side if the card has one. It then
 * calls setMainData, which fills the header views and adds one detail row per recognized item to
 * the contact layout. Clicks on the call, email, social or address controls run showResults, which
 * gathers the matching items on a background thread and then opens a result list or a toast.
 * cardData, otherSideCard and hasTwoSides are set once in onCreate and are read by every later
 * method.
 */
package com.ixteren.camcard.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.helper.CardShareHelper;
import app.helper.StringUtils;

import com.ixteren.camcard.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.squareup.picasso.Picasso;

import dialogs.CardOptionsDialog;
import dialogs.ContactAction;
import dialogs.ResultListDialog;

import app.cards.BusinessCard;
import app.cards.ScanItem;

public class CardReviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from the runtime class, so a subclass would log under its own name.
     */
    public String logTag = getClass().getSimpleName();

    public ImageView backButton, favoriteButton, moreButton, cardImage;
    public TextView
            nameView,
            jobTitleView,
            companyView,
            phoneView,
            addressView,
            imageCountView;
    /**
     * Row containers: contactInfoLayout receives the generated detail rows, and the rest act as
     * action buttons.
     */
    public LinearLayout
            contactInfoLayout,
            shareButton,
            phoneButton,
            emailButton,
            editButton,
            socialButton;

    /**
     * Never null once onCreate has passed the id checks, because the fallback branch always
     * creates a card.
     */
    public BusinessCard cardData;
    /**
     * Present only when cardData reports another side id; its presence switches item loading to
     * getAllItems.
     */
    public BusinessCard otherSideCard;
    /**
     * True only when the second side exists and has an image file; it decides between the "1/2"
     * and "1/1" counter.
     */
    public boolean hasTwoSides = false;
    /**
     * Built in onCreate as non-cancellable, neither by back nor by a touch outside.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_review);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

        favoriteButton = (ImageView) findViewById(R.id.ivFav);
        favoriteButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.ivMore);
        moreButton.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.tvName);
        jobTitleView = (TextView) findViewById(R.id.tvJobTitle);
        companyView = (TextView) findViewById(R.id.tvCompany);

        phoneView = (TextView) findViewById(R.id.tvContactNumber);
        phoneView.setOnClickListener(this);

        addressView = (TextView) findViewById(R.id.tvAddress);
        addressView.setOnClickListener(this);

        imageCountView = (TextView) findViewById(R.id.tvImageCount);

        contactInfoLayout = (LinearLayout) findViewById(R.id.llAddContactInfo);

        shareButton = (LinearLayout) findViewById(R.id.llGoToShare);
        shareButton.setOnClickListener(this);

        phoneButton = (LinearLayout) findViewById(R.id.llGoToPhone);
        phoneButton.setOnClickListener(this);

        emailButton = (LinearLayout) findViewById(R.id.llGoToEmail);
        emailButton.setOnClickListener(this);

        editButton = (LinearLayout) findViewById(R.id.llGoToEdit);
        editButton.setOnClickListener(this);

        socialButton = (LinearLayout) findViewById(R.id.llGoToSocial);
        socialButton.setOnClickListener(this);

        cardImage = (ImageView) findViewById(R.id.iv);
        cardImage.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        if (getIntent().getExtras() != null) {
            long cardId = getIntent().getExtras().getLong("card_id", -1);
            // Only positive ids count as saved cards; 0 or the -1 default fall through to the
            // new-card branch below.
            if (cardId > 0) {
                cardData = new BusinessCard(cardId);
            }
        }

        if (cardData == null) {
            long firstSideId = getIntent().getLongExtra("first_side_id", -1);
            boolean editingCombinedCard = firstSideId >= 0;
            // With no first_side_id the constructor gets true; otherwise it gets false and the
            // card is linked, e.g. first_side_id=12 gives BusinessCard(false, false) and then
            // linkOtherSide(12).
            cardData = new BusinessCard(firstSideId < 0, false);
            if (editingCombinedCard) {
                cardData.linkOtherSide(firstSideId);
            }
        }

        // A card with a second side shows "1/2" only when that side has an image
        Long otherId = cardData.getOtherSideId();
        if (otherId != null) {
            // Loaded here so that setMainData and showResults can test otherSideCard for null.
            otherSideCard = new BusinessCard(otherId);
            hasTwoSides = otherSideCard.hasImageFile();
        }

        // Must run after otherSideCard and hasTwoSides are set, because it reads both.
        setMainData();

    }

    @Override
    public void onClick(View v) {
        // CALL is the default, so the phone text and phone button cases need no assignment.
        ContactAction action = ContactAction.CALL;
        switch (v.getId()) {

            case R.id.iv:
                // Tapping the card image opens the options dialog for this card.
                CardOptionsDialog dialogFragment = new CardOptionsDialog(CardReviewActivity.this, cardData);
                dialogFragment.show();
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.llGoToShare:
                // Shares the current card through the helper, using the subject and message string
                // resources.
                CardShareHelper.shareContact(this, cardData, R.string.send_to_friend_subject, "", R.string.send_to_friend);
                break;

            case R.id.tvContactNumber:
            // The phone number text and the phone button both fall through to the CALL lookup.
            case R.id.llGoToPhone:
                showResults(action);
                break;

            case R.id.llGoToEmail:
                action = ContactAction.EMAIL;
                showResults(action);
                break;

            case R.id.llGoToSocial:
                action = ContactAction.SOCIAL;
                showResults(action);
                break;

            case R.id.tvAddress:
                action = ContactAction.ADDRESS;
                showResults(action);
                break;

            case R.id.llGoToEdit:
                Intent intent = new Intent(this, ReviewScannedDataActivity.class);
                // The editor gets the same card id and the edit_card flag set to true.
                intent.putExtra("card_id", cardData.cardId);
                intent.putExtra("edit_card", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Header views are filled only while they are still empty, so the first name, title, phone or
     * company in item order wins. Every recognized item still gets its own row; for example, two
     * phone items set phoneView from the first and add two call rows.
     */
    private void setMainData() {


        Log.e(logTag, "setMainData: ");

        List<ScanItem> items;
        if (otherSideCard != null) {
            // A two-sided card draws items from getAllItems; a single side uses loadItems only.
            items = cardData.getAllItems();
        } else {
            items = cardData.loadItems();
        }

        // Null or empty items skip both the rows and the address, but the counter, image and
        // visibility updates below still run.
        if (items != null && items.size() > 0) {

            for (ScanItem item : items) {

                ScanItem.OcrElementType type = item.getType();

                switch (type) {
                    case OCRElementTypeFirstNameLastName:
                        if (nameView.getText().toString().length() == 0){
                            nameView.setText(item.text);
                        }
                        addInfoRow(contactInfoLayout, getResources().getDrawable(R.drawable.ic_person), item);
                        break;
                    case OCRElementTypeTitle:
                        if (jobTitleView.getText().toString().length() == 0){
                            jobTitleView.setText(item.text);
                        }
                        addInfoRow(contactInfoLayout, getResources().getDrawable(R.drawable.ic_company), item);
                        break;
                    case OCRElementTypePhoneCell:
                    case OCRElementTypePhoneNumber:
                    case OCRElementTypePhoneWork:
                    case OCRElementTypePhoneHome:
                    case OCRElementTypePhoneOther:
                    case OCRElementTypePhoneFax:
                        if (phoneView.getText().toString().length() == 0){
                            phoneView.setText(item.text);
                        }
                        addInfoRow(contactInfoLayout, getResources().getDrawable(R.drawable.ic_call), item);
                        break;
                    case OCRElementTypeCompany:
                        if (companyView.getText().toString().length() == 0){
                            companyView.setText(item.text);
                        }
                        addInfoRow(contactInfoLayout, getResources().getDrawable(R.drawable.ic_company), item);
                        break;
                    // A department gets a row but never a header view.
                    case OCRElementTypeDepartment:
                        addInfoRow(contactInfoLayout, getResources().getDrawable(R.drawable.ic_company), item);
                        break;
                    case OCRElementTypeEmailWork:
                    case OCRElementTypeEmailHome:
                    case OCRElementTypeEmailAddress:
                        addInfoRow(contactInfoLayout, getResources().getDrawable(R.drawable.ic_email), item);
                        break;
                    case OCRElementTypeURL:
                        addInfoRow(contactInfoLayout, getResources().getDrawable(R.drawable.ic_link), item);
                        break;
                    case OCRElementTypeSkype:
                    case OCRElementTypeTwitter:
                    case OCRElementTypeLinkedin:
                        addInfoRow(contactInfoLayout, getResources().getDrawable(R.drawable.ic_social), item);
                        break;
                    // Any type not named in this switch adds no row.
                    case OCRElementTypeUnknown:
                        addInfoRow(contactInfoLayout, getResources().getDrawable(R.drawable.ic_other), item);
                        break;
                }
            }

            String notes = cardData.getNotes();
            // Notes are only logged here, not shown.
            if (!StringUtils.isEmpty(notes)) {
                Log.e(logTag, "setNotes: "+ notes);
            }

            // Each address block writes its first item into addressView in turn, so the block
            // visited last in the HashMap's unordered key iteration is the one shown.
            HashMap<Integer, ArrayList<ScanItem>> addressByBlock = cardData.groupAddressItemsByBlock();
            if (addressByBlock.size() > 0) {
                for (Integer oneBlock : addressByBlock.keySet()) {
                    ArrayList<ScanItem> addressItems = addressByBlock.get((oneBlock));
                    if (!addressItems.isEmpty() && addressItems.size() > 0) {
                        ScanItem item = addressItems.get(0);
                        addressView.setText(item.text);
                    }
                }
            }
        }

        imageCountView.setText(hasTwoSides ? "1/2" : "1/1");
        File imageFile = cardData.findImageFile();
        // Picasso loads the file in the background with no callback, so the image may appear after
        // the text.
        Picasso.get().load(imageFile).into(cardImage, null);

        // Empty phone or address views are hidden so that no blank line remains in the header.
        if (phoneView.getText().toString().length() < 1){
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
        }

        if (addressView.getText().toString().length() < 1){
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds one detail row with the given icon, the item's text as detail and its type's label
     * string as title, then appends it to itemsLayout. Phone types are reformatted first, and all
     * other types show their raw text.
     */
    public final void addInfoRow(LinearLayout itemsLayout, Drawable tintedIcon, ScanItem item) {
        String contact = item.text;

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the row gets no layout params of its own; they are set
        // explicitly just below.
        View contactInfoRow = inflater.inflate(R.layout.item_profile_info, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The same 8sdp dimension is applied as the margin on all four sides.
        layoutParams.setMargins(
                (int)getResources().getDimension(R.dimen._8sdp),
                (int)getResources().getDimension(R.dimen._8sdp),
                (int)getResources().getDimension(R.dimen._8sdp),
                (int)getResources().getDimension(R.dimen._8sdp)
        );
        contactInfoRow.setLayoutParams(layoutParams);

        ImageView icon = (ImageView)contactInfoRow.findViewById(R.id.ivItemImage);
        icon.setImageDrawable(tintedIcon);

        ScanItem.OcrElementType itemType = item.getType();
        switch (itemType) {
            case OCRElementTypePhoneCell:
            case OCRElementTypePhoneNumber:
            case OCRElementTypePhoneWork:
            case OCRElementTypePhoneHome:
            case OCRElementTypePhoneOther:
            case OCRElementTypePhoneFax:
                // Only phone types are formatted; the switch has no other cases.
                contact = StringUtils.formatPhoneNumber(contact);
                break;
        }

        ((TextView)contactInfoRow.findViewById(R.id.tvDetail)).setText(contact);
        ((TextView)contactInfoRow.findViewById(R.id.tvTitle)).setText(getResources().getString(itemType.labelRes));
        itemsLayout.addView(contactInfoRow);
    }

    // Collects the items matching the action in the background, then lists them or shows a toast
    public final void showResults(final ContactAction action) {
        // Filled in doInBackground and read in onPostExecute, which runs on the main thread after
        // the background work ends.
        final ArrayList<ScanItem> results = new ArrayList<>();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // ADDRESS yields one result per address block, taken from each block's first item,
                // without loading the card's other items.
                if (action == ContactAction.ADDRESS) {
                    HashMap<Integer, ArrayList<ScanItem>> addressByBlock = cardData.groupAddressItemsByBlock();
                    if (addressByBlock.size() > 0) {
                        for (Integer oneBlock : addressByBlock.keySet()) {
                            ArrayList<ScanItem> addressItems = addressByBlock.get((oneBlock));
                            if (!addressItems.isEmpty() && addressItems.size() > 0) {
                                ScanItem item = addressItems.get(0);
                                results.add(item);
                            }
                        }
                    }
                } else {
                    List<ScanItem> items;
                    // Uses the same item source as setMainData: getAllItems for a two-sided card,
                    // loadItems otherwise.
                    if (otherSideCard != null) {
                        items = cardData.getAllItems();
                    } else {
                        items = cardData.loadItems();
                    }

                    if (items != null && items.size() > 0) {

                        for (ScanItem item : items) {

                            ScanItem.OcrElementType type = item.getType();

                            switch (type) {
                                case OCRElementTypePhoneCell:
                                case OCRElementTypePhoneNumber:
                                case OCRElementTypePhoneWork:
                                case OCRElementTypePhoneHome:
                                case OCRElementTypePhoneOther:
                                case OCRElementTypePhoneFax:
                                    // Each item kind is kept only when it matches the action; for
                                    // example, CALL over items [phone, email, phone] gives two
                                    // results.
                                    if (action == ContactAction.CALL){
                                        results.add(item);
                                    }
                                    break;
                                case OCRElementTypeEmailWork:
                                case OCRElementTypeEmailHome:
                                case OCRElementTypeEmailAddress:
                                    if (action == ContactAction.EMAIL){
                                        results.add(item);
                                    }
                                    break;
                                case OCRElementTypeSkype:
                                case OCRElementTypeTwitter:
                                case OCRElementTypeLinkedin:
                                    if (action == ContactAction.SOCIAL){
                                        results.add(item);
                                    }
                                    break;
                            }
                        }
                    }
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // With no match a short toast is shown; otherwise a result list dialog opens with
                // the action and the items found.
                if (results.size() == 0){
                    Toast.makeText(CardReviewActivity.this, "Resulted Items Not Found.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    ResultListDialog dialog = new ResultListDialog(CardReviewActivity.this, action, results);
                    dialog.show();
                }
            }
        }.execute();
    }

}
