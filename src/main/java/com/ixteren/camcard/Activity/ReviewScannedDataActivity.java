/*
 * Shows the image of a scanned business card and an editable form of its scanned items, and lets
 * the user retype, reclassify, add and remove them before writing them back to the card database.
 * onCreate binds the views and loads the card, either from a card_id extra or as a new card built
 * around the pending or intent bitmap. It then calls populateFields when editing, or rescanCard,
 * whose background ScanImageTask stores OCR results and then calls populateFields. Rows built from
 * stored items carry their ScanItem as the EditText or Spinner tag, and removedItemIds queues row
 * ids for deletion; saveChanges, run by SaveCardTask, uses both to decide between update, insert
 * and delete. The dirty flag, removedItemIds and AppSettings.sideChangesPending together decide
 * which discard dialog onBackPressed shows.
 */
package com.ixteren.camcard.Activity;

import static app.cards.ScanItem.OcrElementType.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.helper.AppSettings;
import app.helper.ImageResizer;
import app.helper.PermissionKillCallback;
import app.helper.ActivityFinisher;
import app.helper.NameInputFilter;
import app.helper.StringUtils;

import app.cardactions.BaseKeyboardActivity;
import app.cardactions.ScanState;
import app.cardactions.FirstSideLauncher;
import app.cardactions.AddressRemoveClickListener;
import app.cardactions.FirstEntryAltClickListener;
import app.cardactions.FirstEntryClickListener;
import app.cardactions.FirstEntryPressListener;
import app.cardactions.FirstEntryTapListener;
import app.cardactions.NotesTextWatcher;
import app.cardactions.ReviewBackClickListener;
import app.cardactions.ReviewConfirmListener;
import app.cardactions.ReviewDiscardAction;
import app.cardactions.ReviewEmptyDialogListener;
import app.cardactions.ReviewSpinnerAdapter;

import app.scan.BusinessCardScanner;

import app.cards.BusinessCard;
import app.cards.CardStore;
import app.cards.NameParser;
import app.cards.ScanItem;
import app.cards.ScanItem.OcrElementType;

import com.squareup.picasso.Picasso;

import dialogs.AlertDialogBuilder;
import dialogs.ConfirmDialog;

/**
 * Allows the user to see or modify scanned data on the card.
 */
public class ReviewScannedDataActivity extends BaseKeyboardActivity implements OnClickListener {
	// REQUEST CODES
	protected static final int REQ_CODE_OPEN 			= 7;
	/**
	 * When a result for this request code comes back with RESULT_OK, onActivityResult starts
	 * SaveCardTask.
	 */
	protected static final int REQ_CODE_EDIT 			= 8;

	public static final int DEFAULT_INDEX 			= 0;

	public String logTag = getClass().getSimpleName();
	public Activity activity;
	public BusinessCard card;
	/**
	 * Row ids that saveChanges deletes from the scanneditems table. Entries are added when a
	 * stored row is deleted, when a duplicate street or city part of an address block is merged
	 * away, and when an item is retyped into notes or into an address. populateFields clears the
	 * list, and a non-empty list counts as an unsaved change in onBackPressed.
	 */
	public ArrayList<Long> removedItemIds = new ArrayList<Long>();
	/**
	 * Chooses which side refreshCardView shows, which side rescanCard and ScanImageTask scan, and
	 * which side receives the OCR results. Read from the intent and toggled by the side button
	 * when the other side has an image.
	 */
	public boolean firstSideShown = true;

    public ImageView removeBackButton;
    public ImageView deleteButton;
    public ImageView retakeButton = null;

    // Flag if the form is edited or not
	public boolean dirty = false;

	/**
	 * Loaded in onCreate only when the card reports another side id, and null otherwise. Every
	 * path that shows or scans the back side dereferences it.
	 */
	public BusinessCard otherSideCard = null;

	// Set when the card is opened for editing
	public boolean editCard = false;

	// If this is a new scan or just a review of the stored data
	public boolean initialScan = false;

	// Whether the other side has an image
	public boolean hasOtherSide = false;

	// List of possible types for each element
	public List<OcrElementType> elementTypes = new ArrayList<OcrElementType>();

	// Plus markers to add new elements
	public TextView addPhoneButton;
	public TextView addEmailButton;
	public TextView addNameButton;
	public TextView addWebButton;
	public TextView addAddressButton;
	public TextView addSocialButton;
	public TextView addTitleButton;
	public TextView addCompanyButton;
	public TextView addDeptButton;
	public TextView rescanButton;
	public TextView addOtherSideButton;

    /**
     * Holds the ignored (unknown-type) section. After deletions, moves and repopulation it is
     * shown only while ignoredFieldContainer has children.
     */
    public LinearLayout ignoredLayout;
	// Edit text for notes
	public EditText notesEdit;

	// Containers for each section
	public LinearLayout nameContainer;
	public LinearLayout titleContainer;
	public LinearLayout companyContainer;
	public LinearLayout deptContainer;
	public LinearLayout phoneContainer;
	public LinearLayout emailContainer;
	public LinearLayout webContainer;
	public LinearLayout addressContainer;
	public LinearLayout ignoredFieldContainer;
	public LinearLayout socialContainer;

	/**
	 * Scanning dialog shared by rescanCard and ScanImageTask. SaveCardTask uses its own dialog
	 * field of the same name instead.
	 */
	public ProgressDialog progressDialog;

	// Done button
	public ImageView doneButton;

	// Main initial image
	public AppCompatImageView cardImage;
	/**
	 * Hidden, together with the rescan and side buttons, when the card has no image file.
	 */
	public RelativeLayout imgLayout = null;

	/**
	 * The views are bound before the card is loaded because the later steps change their
	 * visibility and text. The card must be set by the end of the extras block, since the lines
	 * that follow read its other side, its name and its image file.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        activity = this;
		setContentView(R.layout.activity_review_scanned_card);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		cardImage = findViewById(R.id.cardImage);
		imgLayout = findViewById(R.id.imgLayout);

		deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        addPhoneButton = findViewById(R.id.addPhone);
		addPhoneButton.setOnClickListener(this);

		addEmailButton = findViewById(R.id.addEmail);
		addEmailButton.setOnClickListener(this);

		addNameButton = findViewById(R.id.addName);
		addNameButton.setOnClickListener(this);

		addWebButton = findViewById(R.id.addWeb);
		addWebButton.setOnClickListener(this);

		addAddressButton = findViewById(R.id.addAddress);
		addAddressButton.setOnClickListener(this);

		addSocialButton = findViewById(R.id.addSocial);
		addSocialButton.setOnClickListener(this);

		addTitleButton = findViewById(R.id.addtitle);
		addTitleButton.setOnClickListener(this);

		addCompanyButton = findViewById(R.id.addcompany);
		addCompanyButton.setOnClickListener(this);

		addDeptButton = findViewById(R.id.adddept);
		addDeptButton.setOnClickListener(this);

		rescanButton = findViewById(R.id.rescan);
		rescanButton.setOnClickListener(this);
		rescanButton.requestFocus();

		addOtherSideButton = findViewById(R.id.addanotherside);
		addOtherSideButton.setOnClickListener(this);

		removeBackButton = findViewById(R.id.remove);
		removeBackButton.setOnClickListener(this);

		ignoredLayout =findViewById(R.id.ignoredLayout);

		doneButton = findViewById(R.id.done);

		retakeButton = findViewById(R.id.retake);

		notesEdit = findViewById(R.id.notes);

		nameContainer = findViewById(R.id.namecontainer);
		titleContainer = findViewById(R.id.titlecontainer);
		companyContainer = findViewById(R.id.companycontainer);
		deptContainer = findViewById(R.id.deptcontainer);
		phoneContainer = findViewById(R.id.phonecontainer);
		emailContainer = findViewById(R.id.emailcontainer);
		webContainer = findViewById(R.id.webcontainer);
		addressContainer = findViewById(R.id.addresscontainer_review_screen);
		ignoredFieldContainer = findViewById(R.id.ignoredFieldContainer);
		socialContainer = findViewById(R.id.socialcontainer);

		findViewById(R.id.ivBack).setOnClickListener(new ReviewBackClickListener(this));

		progressDialog = new ProgressDialog(this.activity);

		// Initialize element types
		elementTypes.addAll(Arrays.asList(OcrElementType.displayTypes));

		// Use the in-memory image if there is any
		Bitmap bmp = ScanBizCardApplication.instance.takePendingBitmap();

		// Otherwise load the image from the intent data
		if(bmp == null) {
			// A missing file is only logged and leaves bmp null. Any other failure, such as
			// running out of memory while decoding, is logged, followed by a garbage collection
			// request and an error dialog whose callback is a PermissionKillCallback wrapping an
			// ActivityFinisher for this activity.
			try {
				bmp = ImageResizer.decodeFromUri(activity, getIntent().getData());
			} catch (FileNotFoundException e) {
				Log.e(logTag, "Error opening bitmap from file.", e);
			} catch (Exception e) {
				Log.e("GeneralUtils", "handleOutOfMemory: ", e);
				System.gc();
				ActivityFinisher errorHandler = new ActivityFinisher(activity);
				AlertDialogBuilder adb = new AlertDialogBuilder(activity);
				adb.setTitle(R.string.error);
				adb.setMessage(R.string.out_of_mem_error_body);
				adb.setPositiveButton("Kill app");
				adb.setNegativeButton(R.string.cancel);
				adb.callback = new PermissionKillCallback(errorHandler);
				adb.show();
			}
		}

		// The card is assigned only inside this block, either as an existing record (card_id) or
		// as a new record that holds the bitmap.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			firstSideShown = getIntent().getBooleanExtra("first_side_display", true);
			initialScan =getIntent().getBooleanExtra("isInitialScan", false);
			editCard = getIntent().getBooleanExtra("edit_card", false);
			long cardId = getIntent().getExtras().getLong("card_id", -1);
			// Both 0 and the -1 default fall through to creating a new card.
			if (cardId > 0) {
				card = new BusinessCard(cardId);
			}
			if (card == null) {
				long firstSideId = getIntent().getLongExtra("first_side_id", -1);
				// A first_side_id of zero or more means the new card is the other side of that
				// card. For example, first_side_id = 42 builds the card with a first argument of
				// false and links it to 42; the -1 default builds it with true and links nothing.
				boolean isFirstSide = firstSideId >= 0;
				card = new BusinessCard(firstSideId < 0, false);
				card.setImage(bmp, false);
				if (isFirstSide) {
					// Link this card to the first side
					card.linkOtherSide(firstSideId);
				}
			}
		}

		Long otherSideId = card.getOtherSideId();
		if (otherSideId != null) {
			otherSideCard = new BusinessCard(otherSideId);
			hasOtherSide = otherSideCard.hasImageFile();
		}

		// Both branches make the ignored section visible, and populateFields may hide it again.
		// Only a card that is not an initial scan shows the delete button.
		if (initialScan) {
			ignoredLayout.setVisibility(View.VISIBLE);
		} else {
			ignoredLayout.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
		}

		// Saving goes through SaveCardTask, so the database writes in saveChanges run off the UI
		// thread behind a progress dialog.
		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				SaveCardTask saveCardTask = new SaveCardTask();
				saveCardTask.execute();
			}
		});

		// Retake exists only for initial scans. It clears the pending side flag, deletes the
		// records of both sides, and reopens the camera screen in place of this one.
		retakeButton.setVisibility(initialScan ? View.VISIBLE : View.GONE);
        retakeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
				hideKeyboard();
                AppSettings.sideChangesPending = false;
				if (card != null) {
					card.delete();
				}
				if (otherSideCard != null) {
					otherSideCard.delete();
					otherSideCard = null;
				}
                startActivity(new Intent(ReviewScannedDataActivity.this, TakePictureActivity.class));
                finish();
            }
        });

		final String name = new NameParser(card).rawName;
		if (name == null || name.trim().length() == 0) {
			card.getCompanyName();
		}

		// If there isn't a photo for this contact then don't show a photo box.
		if (!card.findImageFile().exists()) {
			// Rescan and the side switch both work on the image, so they are hidden along with it.
			imgLayout.setVisibility(View.GONE);
			rescanButton.setVisibility(View.GONE);
			addOtherSideButton.setVisibility(View.GONE);
		}

		// Editing shows the stored items unchanged. Any other launch runs OCR on the shown side,
		// and its results replace that side's stored items.
		if (editCard) {
			populateFields();
		} else {
			// Initial scan or rescan
			rescanCard();
		}
	}

	/**
	 * Puts the shown side's bitmap into the application's pendingBitmap and refreshes the image
	 * and button labels. The scan is then posted to the image view, so it starts on the UI thread
	 * after the work already queued there. If starting the task throws, the scanning dialog is
	 * dismissed and the error is logged. When the back side is shown, otherSideCard must be
	 * non-null.
	 */
	public final void rescanCard() {
        ScanBizCardApplication.instance.pendingBitmap = firstSideShown ? card.loadBitmap() : otherSideCard.loadBitmap();

        refreshCardView(card);

		cardImage.post(new Runnable() {
			@Override
			public void run() {
				try {
					ScanImageTask scanTask = new ScanImageTask();
					scanTask.execute();
				} catch (Exception ex) {
					try {
						progressDialog.dismiss();
					} catch (Exception dismissEx) {
						Log.e("DialogDismiss", "dismissProgressDialog: ", dismissEx);
					}
					Log.e(logTag, "run: ", ex);
				}
			}
		});
	}

	/**
	 * Relies on CountryNames and CountryCodes being parallel arrays, where the same position is
	 * one spinner entry. With no country text, the device locale's country code (from
	 * Locale.getCountry) is looked up first among names and then among codes. With a country text,
	 * it is matched against names, and a miss or a match at position 0 falls back to the locale
	 * code's position. For example, a name found at position 12 selects 12; if neither lookup
	 * matches, Math.max turns -1 into position 0.
	 */
	public final void setCountrySelection(Spinner countrySpinner, String countryShort) {
		String country = getResources().getConfiguration().locale.getCountry();

		String[] countryNames = getResources().getStringArray(R.array.CountryNames);
		String[] countryCodes = getResources().getStringArray(R.array.CountryCodes);

		if (StringUtils.isEmpty(countryShort)) {
			int idx = Arrays.asList(countryNames).indexOf(country);
			if (idx == -1) {
				idx = Arrays.asList(countryCodes).indexOf(country);
			}
			countrySpinner.setSelection(Math.max(idx, 0));
		} else {
			int idx = Arrays.asList(countryNames).indexOf(countryShort);
			if (idx == -1 || (idx == 0)) {
				idx = Arrays.asList(countryCodes).indexOf(country);
			}
			countrySpinner.setSelection(Math.max(idx, 0));
		}
	}

	/**
	 * Adds an empty address block that has no ScanItem tags, so saveChanges creates new items for
	 * whatever the user types. Its cross button only removes the view, because there are no stored
	 * rows to queue for deletion. Any caller that passes streetName, such as the address retype
	 * path, gets it prefilled.
	 */
	public final void addAddressRow(final LinearLayout container, String streetName) {
		dirty = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayout nameView = (LinearLayout) inflater.inflate(R.layout.item_edit_address, null);
        Spinner spinner = nameView.findViewById(R.id.country);
        setCountrySelection(spinner, null);
        ImageView deleteButton = nameView.findViewById(R.id.cross);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(nameView);
            }
        });
        container.addView(nameView);

        EditText street = nameView.findViewById(R.id.street);
		street.requestFocus();
        street.setInputType(InputType.TYPE_NULL);
		if(!StringUtils.isEmpty(streetName)) {
            street.setText(streetName);
		}
        street.setRawInputType(InputType.TYPE_CLASS_TEXT);
        street.setInputType(InputType.TYPE_CLASS_TEXT);
		street.setFilters(new InputFilter[]{new NameInputFilter()});

		showKeyboard(street);

        EditText city = nameView.findViewById(R.id.city);
        city.setFilters(new InputFilter[]{new NameInputFilter()});

        EditText state = nameView.findViewById(R.id.state);
        state.setFilters(new InputFilter[]{new NameInputFilter()});

        EditText zip = nameView.findViewById(R.id.zip);
        zip.setFilters(new InputFilter[]{new NameInputFilter()});
    }

	/**
	 * Adds an empty row with its spinner preset to the given type. The row has neither a tag nor a
	 * type-change listener, so its spinner is read only at save time, and saveFieldRows creates
	 * the ScanItem then. Removing the row only drops the view. A type not found in elementTypes
	 * gives index -1.
	 */
	public final void addFieldRow(final LinearLayout container, int inputType, OcrElementType type) {
		dirty = true;
		final View nameView = LayoutInflater.from(this).inflate(R.layout.item_card_edit, null);
		Spinner spinner = nameView.findViewById(R.id.spinner);
		ReviewSpinnerAdapter adapter = new ReviewSpinnerAdapter(this, this, R.layout.item_edit_item_spinner, elementTypes);
		spinner.setAdapter(adapter);
		int index = elementTypes.indexOf(type);
		spinner.setSelection(index);
		View deleteButton = nameView.findViewById(R.id.cross);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				container.removeView(nameView);
			}
		});
		container.addView(nameView);

		EditText name = nameView.findViewById(R.id.item);
		name.requestFocus();
		name.setInputType(InputType.TYPE_NULL);
		name.setRawInputType(inputType);
		name.setInputType(inputType);
		name.setFilters(new InputFilter[]{new NameInputFilter()});

		showKeyboard(name);
	}

	/**
	 * Writes the form in a fixed order: queued deletions first, then notes and the card's dirty
	 * column, then each single-field section, then address blocks, and finally status 1 on both
	 * sides. SaveCardTask calls it on a background thread; the side button calls it directly
	 * before launching capture of the back.
	 */
	public final void saveChanges() {
		// Remove the deleted scan items
		CardStore store = card.database;
		// Every queued row is deleted by id, whether or not a later step in this method writes it
		// again.
		SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
		for (Long itemId : removedItemIds) {
			Log.e(store.tag, "removeScanItems: " + itemId);
			db.delete("scanneditems", "_id=" + itemId, null);
		}

		// Store the notes and mark the card as dirty
		String notes = notesEdit.getText().toString();
		CardStore cardStore = card.database;
		long cardId = card.cardId;
		SQLiteDatabase writableDb = CardStore.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("notes", notes);
		values.put("dirty", Integer.valueOf(1));
		// The notes column is written even when empty, and the card row's dirty column is set to 1
		// before touchCardFlag is called for the card.
		writableDb.update("cards", values, "_id=" + cardId, null);
		cardStore.touchCardFlag(cardId, false);

		saveFieldRows(nameContainer);
		saveFieldRows(titleContainer);
		saveFieldRows(companyContainer);
		saveFieldRows(deptContainer);
		saveFieldRows(phoneContainer);
		saveFieldRows(emailContainer);
		saveFieldRows(webContainer);
		saveFieldRows(socialContainer);
		saveFieldRows(ignoredFieldContainer);

		// Addresses
        LinearLayout addressesView = addressContainer;
        // The block's position i is stored as pageNumber and, for items not yet tagged, picks the
        // type variant. Position 1 gives the Work types, 2 gives Home, and any other position
        // gives the plain type; for example, a new street typed in the third block (i = 2) becomes
        // OCRElementTypeAddressHome. Tagged items keep their stored type.
        int i;
        for (i = 0; i < addressesView.getChildCount(); i++) {
			LinearLayout outerlayout = (LinearLayout) addressesView.getChildAt(i);
			LinearLayout layout = outerlayout.findViewById(R.id.innerlayout);
			// Street address element
            EditText streetEdit = layout.findViewById(R.id.street);
            String streetText = streetEdit.getText().toString();
			ScanItem streetItem = (ScanItem) streetEdit.getTag();
			// Non-empty text updates a saved item or adds a new one to the card. Empty text
			// deletes an item that was tagged, and it is skipped when the field never had one.
			if (!StringUtils.isEmpty(streetText)) {
				if (streetItem == null) {
					OcrElementType type = i == 1 ? OCRElementTypeAddressWork : i == 2 ? OCRElementTypeAddressHome : OCRElementTypeAddress;
					streetItem = new ScanItem(streetText, type);
                    // Storing the new item as the tag lets a later save in the same screen reuse
                    // this object instead of building another one.
                    streetEdit.setTag(streetItem);
				}
                streetItem.pageNumber = i;
                streetItem.text = streetText;
                if (streetItem.isSaved()) {
                    streetItem.save();
				} else {
                    card.addItem(streetItem);
                }
			} else if (streetItem != null) {
				streetItem.delete();
			}
			// City element
            EditText cityEdit = layout.findViewById(R.id.city);
            String cityText = cityEdit.getText().toString();
			ScanItem cityItem = (ScanItem) cityEdit.getTag();
			if (!StringUtils.isEmpty(cityText)) {
				if (cityItem == null) {
					OcrElementType type = i == 1 ? OCRElementTypeCityWork : i == 2 ? OCRElementTypeCityHome : OCRElementTypeCity;
					cityItem = new ScanItem(cityText, type);
                    cityEdit.setTag(cityItem);
				}
                cityItem.pageNumber = i;
                cityItem.text = cityText;
                if (cityItem.isSaved()) {
                    cityItem.save();
				} else {
                    card.addItem(cityItem);
                }
			} else if (cityItem != null) {
				cityItem.delete();
			}
			// State element
            EditText stateEdit = layout.findViewById(R.id.state);
            String stateText = stateEdit.getText().toString();
			ScanItem stateItem = (ScanItem) stateEdit.getTag();
			if (!StringUtils.isEmpty(stateText)) {
				if (stateItem == null) {
					OcrElementType type = i == 1 ? OCRElementTypeStateWork : i == 2 ? OCRElementTypeStateHome : OCRElementTypeState;
					stateItem = new ScanItem(stateText, type);
				}
                stateItem.pageNumber = i;
                stateItem.text = stateText;
                if (stateItem.isSaved()) {
                    stateItem.save();
				} else {
                    card.addItem(stateItem);
                }
			} else if (stateItem != null) {
				stateItem.delete();
			}
			// Zip code element
            EditText zipEdit = layout.findViewById(R.id.zip);
            String zipText = zipEdit.getText().toString();
			ScanItem zipItem = (ScanItem) zipEdit.getTag();
			if (!StringUtils.isEmpty(zipText)) {
				if (zipItem == null) {
					OcrElementType type = i == 1 ? OCRElementTypeZipCodeWork : i == 2 ? OCRElementTypeZipCodeHome : OCRElementTypeZipCode;
					zipItem = new ScanItem(zipText, type);
				}
                zipItem.pageNumber = i;
                zipItem.text = zipText;
                if (zipItem.isSaved()) {
                    zipItem.save();
				} else {
                    card.addItem(zipItem);
                }
			} else if (zipItem != null) {
				zipItem.delete();
			}
			// Country element
            Spinner countrySpinner = layout.findViewById(R.id.country);
            // The "unknown" spinner entry, in any case, counts as no country. A placeholder is
            // therefore never stored, and an existing country item in this block is deleted.
            String countryText = (String) countrySpinner.getSelectedItem();
            if (countryText.equalsIgnoreCase("unknown")) {
                countryText = "";
            }
			ScanItem countryItem = (ScanItem) countrySpinner.getTag();
			if (!StringUtils.isEmpty(countryText)) {
				if (countryItem == null) {
					OcrElementType type = i == 1 ? OCRElementTypeCountryWork : i == 2 ? OCRElementTypeCountryHome : OCRElementTypeCountry;
					countryItem = new ScanItem(countryText, type);
				}
                countryItem.pageNumber = i;
                countryItem.text = countryText;
                if (countryItem.isSaved()) {
                    countryItem.save();
				} else {
                    card.addItem(countryItem);
                }
			} else if (countryItem != null) {
				countryItem.delete();
			}
		}

		// Both sides are marked with status 1 only after all items have been written.
		card.setStatus(1);
		if (otherSideCard != null) {
			otherSideCard.setStatus(1);
		}
	}

    /**
     * Rebuilds the whole form from stored items. It clears removedItemIds, the notes and every
     * section first, so calling it again after a scan leaves no stale rows. It reads items with
     * getAllItems when there is an other side and with loadItems otherwise. Each item is routed by
     * type into a section, and address parts are handled afterwards as grouped blocks.
     */
    public final void populateFields() {
		Log.e(logTag, "setMainData: ");

		removedItemIds.clear();

		notesEdit.setText("");

		nameContainer.removeAllViews();
		titleContainer.removeAllViews();
		companyContainer.removeAllViews();
		deptContainer.removeAllViews();
		phoneContainer.removeAllViews();
		emailContainer.removeAllViews();
		webContainer.removeAllViews();
		addressContainer.removeAllViews();
		ignoredFieldContainer.removeAllViews();
		socialContainer.removeAllViews();

        List<ScanItem> itemList = (otherSideCard != null) ? card.getAllItems() : card.loadItems();

        if (itemList != null && itemList.size() > 0) {
            for (ScanItem element : itemList) {
                OcrElementType type = element.getType();
                LinearLayout containerLayout;
                if (type == OCRElementTypeFirstNameLastName) {
                    containerLayout = nameContainer;
                } else if (type == OCRElementTypeTitle) {
                    containerLayout = titleContainer;
                } else if (type == OCRElementTypeCompany) {
                    containerLayout = companyContainer;
                } else if (type == OCRElementTypeDepartment) {
                    containerLayout = deptContainer;
                } else if (type == OCRElementTypePhoneCell
                        || type == OCRElementTypePhoneNumber
                        || type == OCRElementTypePhoneWork
                        || type == OCRElementTypePhoneHome
                        || type == OCRElementTypePhoneOther
                        || type == OCRElementTypePhoneFax) {
                    containerLayout = phoneContainer;
                } else if (type == OCRElementTypeEmailWork
                        || type == OCRElementTypeEmailHome
                        || type == OCRElementTypeEmailAddress) {
                    containerLayout = emailContainer;
                } else if (type == OCRElementTypeURL) {
                    containerLayout = webContainer;
                } else if (type == OCRElementTypeSkype
                        || type == OCRElementTypeTwitter
                        || type == OCRElementTypeLinkedin) {
                    containerLayout = socialContainer;
                } else if (type == OCRElementTypeUnknown) {
                    containerLayout = ignoredFieldContainer;
                } else {
                    // Address parts, notes and any other type without a single-field section are
                    // skipped here. Address parts are picked up by the grouping below.
                    continue;
                }
                addElementRow(containerLayout, element);
            }

			Log.e(logTag, "setAddress: ");
			// One address view is inflated per group key, and every item of that group fills the
			// fields of that one view.
			HashMap<Integer, ArrayList<ScanItem>> groups = card.groupAddressItemsByBlock();

			if (!groups.isEmpty()) {
                for (Integer key : groups.keySet()) {
                    LayoutInflater inflater = LayoutInflater.from(this);

                    EditText streetEdit = null;
                    EditText cityEdit = null;

                    final LinearLayout nameView = (LinearLayout) inflater.inflate(R.layout.item_edit_address, null);
                    LinearLayout layout = nameView.findViewById(R.id.innerlayout);

                    ArrayList<ScanItem> list = groups.get(key);
                    if (!list.isEmpty()) {
                        String street = "";
                        String city = "";
                        for (ScanItem element : list) {
                            OcrElementType type = element.getType();
                            EditText field = null;
                            if (type == OCRElementTypeAddress
                                    || type == OCRElementTypeAddressHome
                                    || type == OCRElementTypeAddressWork) {
                                // Several street items in one block are joined into one field with
                                // ", ". Only the first keeps the tag and receives the combined
                                // text on save, and the others are queued for deletion. For
                                // example, "12 Main St" then "Suite 4" show as "12 Main St, Suite
                                // 4", and the second row id goes into removedItemIds.
                                streetEdit = layout.findViewById(R.id.street);
                                if (StringUtils.isEmpty(street)) {
                                    streetEdit.setTag(element);
                                } else {
                                    removedItemIds.add(element.rowId);
                                }
                                final String delimiter = StringUtils.isEmpty(street) ? "" : ", ";
                                street = new StringBuilder(street)
                                    .append(delimiter)
                                    .append(element.text)
                                    .toString();

                                streetEdit.setOnClickListener(new FirstEntryClickListener(this, element));
                                streetEdit.addTextChangedListener(new FieldTextWatcher(this, element));
                                streetEdit.setFilters(new InputFilter[]{new NameInputFilter()});
                            } else if (type == OCRElementTypeCity
                                    || type == OCRElementTypeCityHome
                                    || type == OCRElementTypeCityWork) {
                                // Only the first city item's text and tag are kept. Later ones are
                                // queued for deletion and their text is not shown.
                                cityEdit = layout.findViewById(R.id.city);
                                if (StringUtils.isEmpty(city)) {
                                    cityEdit.setTag(element);
                                    city = element.text;
                                } else {
                                    removedItemIds.add(element.rowId);
                                }

                                cityEdit.setOnClickListener(new FirstEntryTapListener(this, element));
                                cityEdit.addTextChangedListener(new FieldTextWatcher(this, element));
                                cityEdit.setFilters(new InputFilter[]{new NameInputFilter()});
                            } else if (type == OCRElementTypeState
                                    || type == OCRElementTypeStateHome
                                    || type == OCRElementTypeStateWork
                                    || type == OCRElementTypeStateCodeUS) {
                                // Each state item sets the field's text and tag, so a later state
                                // item in the same block replaces an earlier one on screen.
                                field = layout.findViewById(R.id.state);
                                field.setOnClickListener(new FirstEntryPressListener(this, element));
                            } else if (type == OCRElementTypeCountry
                                    || type == OCRElementTypeCountryHome
                                    || type == OCRElementTypeCountryWork) {
                                // The country is matched by name through setCountrySelection, and
                                // the item is tagged on the spinner so that saveChanges can update
                                // or delete it.
                                Spinner countrySpinner = layout.findViewById(R.id.country);
                                setCountrySelection(countrySpinner, element.text);
                                countrySpinner.setTag(element);
                            } else if (type == OCRElementTypeZipCode
                                    || type == OCRElementTypeZipCodeHome
                                    || type == OCRElementTypeZipCodeWork) {
                                field = layout.findViewById(R.id.zip);
                                field.setOnClickListener(new FirstEntryAltClickListener(this, element));
                            }
                            if (field != null) {
                                field.setText(element.text);
                                field.setTag(element);
                                field.addTextChangedListener(new FieldTextWatcher(this, element));
                                field.setFilters(new InputFilter[]{new NameInputFilter()});
                            }
                        }
                        // Street and city are written after the loop because their text is built
                        // up across the group's items.
                        if (streetEdit != null) {
                            streetEdit.setText(street);
                        }
                        if (cityEdit != null) {
                            cityEdit.setText(city);
                        }
                    }

                    ImageView deleteButton = nameView.findViewById(R.id.cross);
                    deleteButton.setOnClickListener(new AddressRemoveClickListener(this, nameView));
                    addressContainer.addView(nameView);
                }
            }

            // Stored items on the other side set sideChangesPending, which makes onBackPressed ask
            // before leaving an unchanged, existing card.
            if (otherSideCard != null) {
                Log.e(logTag, new StringBuilder("otherSideCard.getScannedItems()========== ").append(otherSideCard.loadItems()).toString());
                if (!otherSideCard.loadItems().isEmpty()) {
                    AppSettings.sideChangesPending = true;
                }
            }

            // The ignored section's visibility is updated only when the card has items.
            ignoredLayout.setVisibility((this.ignoredFieldContainer.getChildCount() == 0) ? View.GONE : View.VISIBLE);
        }

		Log.e(logTag, "setNotes: ");
		// The notes watcher is attached only when stored notes exist, so typing into empty notes
		// does not go through NotesTextWatcher.
		String notes = card.getNotes();
		if (!StringUtils.isEmpty(notes)) {
			notesEdit.setText(notes);
			notesEdit.setTag(notes);
			notesEdit.addTextChangedListener(new NotesTextWatcher(this, notes));
		}
		notesEdit.setFilters(new InputFilter[]{new NameInputFilter()});

		refreshCardView(card);
	}

	/**
	 * Adds an editable row for a scanned element.
	 *
	 * @param container LinearLayout
	 * @param element ScanItem
	 */
	public final void addElementRow(final LinearLayout container, final ScanItem element) {
		// The row is tagged with the stored element, so saveFieldRows updates that item instead of
		// adding a new one. Phone numbers are shown normalized, and FieldTextWatcher compares
		// later text against the element's raw text.
		LayoutInflater inflater = LayoutInflater.from(this);
		final View nameView = inflater.inflate(R.layout.item_card_edit, null);
		String display = element.text;
		OcrElementType type = element.getType();
        boolean isPhone = (type == OCRElementTypePhoneCell
                || type == OCRElementTypePhoneNumber
                || type == OCRElementTypePhoneWork
                || type == OCRElementTypePhoneHome
                || type == OCRElementTypePhoneOther
                || type == OCRElementTypePhoneFax);
        if (isPhone) {
			display = StringUtils.normalizePhone(display);
        }
		EditText text = nameView.findViewById(R.id.item);
		text.setText(display);
		text.setTag(element);
		text.addTextChangedListener(new FieldTextWatcher(this, element));
		text.setFilters(new InputFilter[]{
            new NameInputFilter()
        });

		Spinner spinner = nameView.findViewById(R.id.spinner);
		ReviewSpinnerAdapter adapter = new ReviewSpinnerAdapter(this, this, R.layout.item_edit_item_spinner, elementTypes);
		spinner.setAdapter(adapter);
		// The listener below ignores a selection equal to the element's current type, which also
		// covers any callback for this preset position.
		spinner.setSelection(elementTypes.indexOf(element.getType()));

		View deleteButton = nameView.findViewById(R.id.cross);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting queues the element's row id for saveChanges and re-checks whether the
				// ignored section still has rows.
				Log.e(logTag, new StringBuilder("item for delete : ").append(element.rowId).toString());
				removedItemIds.add(element.rowId);
				container.removeView(nameView);
				ignoredLayout.setVisibility((ignoredFieldContainer.getChildCount() == 0) ? View.GONE : View.VISIBLE);
			}
		});

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new type is written into the element at once and the row is moved. Section
                // types re-add the same element to the matching section. Notes appends the text
                // after a blank line and queues the row for deletion. Address opens a prefilled
                // address block and queues the row. For any other type the row is only removed
                // from view. For example, unknown to PhoneWork moves the row from the ignored
                // section into phones, and the ignored section hides if it is now empty.
                OcrElementType type = (OcrElementType) parent.getSelectedItem();
                if (type != element.getType()) {
                    dirty = true;
                    element.type = type.ordinal();

                    boolean isPhone = (type == OCRElementTypePhoneCell
                            || type == OCRElementTypePhoneNumber
                            || type == OCRElementTypePhoneWork
                            || type == OCRElementTypePhoneHome
                            || type == OCRElementTypePhoneOther
                            || type == OCRElementTypePhoneFax);

                    LinearLayout newContainer = null;
                    if (isPhone) {
                        newContainer = phoneContainer;
                    } else if (type == OCRElementTypeEmailAddress || type == OCRElementTypeEmailHome || type == OCRElementTypeEmailWork) {
                        newContainer = emailContainer;
                    } else if (type == OCRElementTypeURL) {
                        newContainer = webContainer;
                    } else if (type == OCRElementTypeLinkedin || type == OCRElementTypeSkype || type == OCRElementTypeTwitter) {
                        newContainer = socialContainer;
                    } else if (type == OCRElementTypeFirstNameLastName) {
                        newContainer = nameContainer;
                    } else if ( type == OCRElementTypeCompany) {
                        newContainer = companyContainer;
                    } else if (type == OCRElementTypeTitle) {
                        newContainer = titleContainer;
                    } else if (type == OCRElementTypeDepartment) {
                        newContainer = deptContainer;
                    } else if (type == OCRElementTypeUnknown) {
                        newContainer = ignoredFieldContainer;
                    } else if (type == OCRElementTypeAddedToNotes) {
                        StringBuilder combinedNotes = new StringBuilder().append(notesEdit.getText().toString()).append("\n\n")
                                .append(element.text);
                        notesEdit.setText(combinedNotes.toString());
                        removedItemIds.add(element.rowId);
                    } else if (type == OCRElementTypeAddress) {
                        addAddressRow(addressContainer, element.text);
                        removedItemIds.add(element.rowId);
                    }

                    if (newContainer != null) {
                        // Migrate the item over to the section indicated by the type setting
						addElementRow(newContainer, element);
                    }

                    container.removeView(nameView);
                    ignoredLayout.setVisibility((ignoredFieldContainer.getChildCount() == 0) ? View.GONE : View.VISIBLE);
                }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});

		container.addView(nameView);
	}

	/**
	 * Saves the rows of a field section.
	 *
	 * @param fieldsLayout LinearLayout
	 */
	public final void saveFieldRows(LinearLayout fieldsLayout) {
		for (int i = 0; i < fieldsLayout.getChildCount(); i++) {
			// Depends on the item_card_edit structure: a RelativeLayout whose first child is a
			// LinearLayout, holding the EditText at position 0 and, at position 1, a LinearLayout
			// with the Spinner at position 0. Changing that layout breaks these casts. The type
			// comes from the spinner, not from the element.
			RelativeLayout onePhoneView = (RelativeLayout) fieldsLayout.getChildAt(i);
			// LinearLayout with EditText
			LinearLayout layoutEditText = (LinearLayout) onePhoneView.getChildAt(0);
			EditText editText = (EditText) layoutEditText.getChildAt(0);
			ScanItem scannedItem = (ScanItem) editText.getTag();
			String value = editText.getText().toString();

			LinearLayout spinnerlayout = (LinearLayout) ((LinearLayout) onePhoneView.getChildAt(0))
					.getChildAt(1);
			Spinner spinner = (Spinner) spinnerlayout.getChildAt(0);
			OcrElementType type = (OcrElementType) spinner.getSelectedItem();
			boolean isPhone = (type == OCRElementTypePhoneCell
                    || type == OCRElementTypePhoneNumber
                    || type == OCRElementTypePhoneWork
                    || type == OCRElementTypePhoneHome
                    || type == OCRElementTypePhoneOther
                    || type == OCRElementTypePhoneFax);
			if (isPhone) {
				value = StringUtils.normalizePhone(value);
			}

            // Non-empty text updates or creates the item, and the row's position becomes
            // pageNumber, which keeps the on-screen order. Empty text deletes a tagged item, and a
            // new row left empty is ignored.
            if (!StringUtils.isEmpty(value)) {
                if (scannedItem == null) {
                    scannedItem = new ScanItem(value, type);
                    editText.setTag(scannedItem);
                } else {
                    scannedItem.text = value;
                    scannedItem.type = type.ordinal();
                }
                scannedItem.pageNumber = i;
                if (scannedItem.isSaved()) {
                    scannedItem.save();
                } else {
                    card.addItem(scannedItem);
                }
            } else if (scannedItem != null) {
                scannedItem.delete();
            }
		}
	}

	/**
	 * Loads the shown side's image file with Picasso and sets the button labels. On the first
	 * side, the side button reads "See Back" when the back has an image and "Add Back" otherwise,
	 * and the remove button is hidden. On the back, it reads "See First", rescan reads "Scan" when
	 * the back has no stored items, and the remove button is shown.
	 */
	public final void refreshCardView(BusinessCard theCard) {
		Log.e(logTag, "initImageView: ");
		BusinessCard shownCard = (firstSideShown) ? theCard : otherSideCard;
		File file = shownCard.findImageFile();
		Picasso.get().load(file).into(cardImage, null);

		Log.e(logTag, "configureButton: ");
		if (firstSideShown) {
			rescanButton.setText("Rescan");
			if (otherSideCard != null && otherSideCard.hasImageFile()) {
				addOtherSideButton.setText("See Back");
			} else {
				addOtherSideButton.setText("Add Back");
			}
			removeBackButton.setVisibility(View.GONE);
		} else {
			addOtherSideButton.setText("See First");
			List<ScanItem> list = otherSideCard.loadItems();
			rescanButton.setText(list.isEmpty() ? "Scan" : "Rescan");
			removeBackButton.setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void refresh() {}

    /**
     * Counts the card's stored items whose type is not unknown. When none are found, it shows the
     * poor-scan dialog and returns false. For example, three stored items that are all unknown
     * give a count of 0, so the dialog appears. The cast requires getAllItems to return an
     * ArrayList.
     */
    public static boolean checkIfAddingSkipErrors(ReviewScannedDataActivity activity) {
        // If we got no results, pop dialog to inform user how to approach scanning
        ArrayList<ScanItem> scannedItems = (ArrayList<ScanItem>) activity.card.getAllItems();
        int nonUnknownCount;
        if (scannedItems.isEmpty()) {
            nonUnknownCount = 0;
        } else {
            nonUnknownCount = 0; // card scan count - type not unknown
            for (ScanItem item : scannedItems) {
                if (item.getType() != OCRElementTypeUnknown) {
                    nonUnknownCount++;
                }
            }
        }

        if (nonUnknownCount == 0) {
            AlertDialog.Builder ad = new AlertDialog.Builder(activity)
                    .setTitle("Poor Scan")
                    .setMessage("If you did not obtain correct scan results, please verify that the text of the card is upright. If it is not, touch the rotate icon until it is, and then touch Rescan Card.")
                    .setPositiveButton(R.string.ok, new ReviewEmptyDialogListener(activity));
            ad.show();
        }

        return (nonUnknownCount > 0);
    }

	/**
	 * Marks the outer activity dirty once the text differs from the element's stored text,
	 * ignoring case. Typing the original text back does not clear the flag.
	 */
	public class FieldTextWatcher implements TextWatcher {
		public ScanItem element;

		public FieldTextWatcher(ReviewScannedDataActivity parentActivity, ScanItem element) {
			this.element = element;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Do nothing
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Do nothing
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An element with no text is compared as an empty string.
			String text = element.text;
			if (text == null) {
				text = "";
			}
			if(!s.toString().equalsIgnoreCase(text)) {
				dirty = true;
			}
		}
	}

    /**
     * Deletes the card's record before closing, so an unchanged initial scan leaves nothing
     * behind.
     */
    public static void discardAndFinish(ReviewScannedDataActivity activity) {
        activity.card.delete();
        activity.finish();
    }

	/**
	 * Unchanged initial scan: asks, and yes deletes the card. Unchanged existing card: asks only
	 * when other-side changes are pending and an other side exists, otherwise finishes at once.
	 * Changed form: asks, and yes deletes an initial scan or clears the pending side flag for an
	 * existing card. No path here saves.
	 */
	@Override
	public void onBackPressed() {
		// Check for changed state as well as whether anything is pending for review form
		if (dirty == false && removedItemIds.isEmpty()) {
			if (initialScan) {
				// No changes, new scan that should be removed
                AlertDialogBuilder adb = new AlertDialogBuilder(this);
                adb.setTitle(R.string.title_discard_changes);
                adb.setMessage(R.string.msg_discard_changes);
                adb.setPositiveButton(R.string.yes);
                adb.setNegativeButton(R.string.no);
                adb.callback = new AlertDialogBuilder.Callback() {
                    @Override
                    public void onClickPositive() {
                        discardAndFinish(ReviewScannedDataActivity.this);
                    }
                };
                adb.show();
			} else {
				// No changes, existing scan
				if (AppSettings.sideChangesPending && otherSideCard != null) {
                    AlertDialogBuilder adb = new AlertDialogBuilder(this);
                    adb.setTitle(R.string.title_discard_changes);
                    adb.setMessage(R.string.msg_discard_changes);
                    adb.setPositiveButton(R.string.yes);
                    adb.setNegativeButton(R.string.no);
                    adb.callback = new AlertDialogBuilder.Callback() {
                        @Override
                        public void onClickPositive() {
                            finish();
                        }
                    };
                    adb.show();
                } else {
					finish();
				}
			}
		} else {
            AlertDialogBuilder adb = new AlertDialogBuilder(this);
            adb.setTitle(R.string.title_discard_changes);
            adb.setMessage(R.string.msg_discard_changes);
            adb.setPositiveButton(R.string.yes);
            adb.setNegativeButton(R.string.no);
            adb.callback = new AlertDialogBuilder.Callback() {
                @Override
                public void onClickPositive() {
                    if (initialScan) {
                        card.delete();
                        finish();
                    } else {
                        if (otherSideCard != null && AppSettings.sideChangesPending) {
                            AppSettings.sideChangesPending = false;
                        }
                        finish();
                    }
                }
            };
            adb.show();
        }
	}

	/**
	 * The add buttons create empty rows with a matching keyboard type and default item type.
	 * Rescan rescans the shown side. Remove and delete open confirmation dialogs whose callbacks
	 * carry out the action.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.addPhone) {
			addFieldRow(phoneContainer, InputType.TYPE_CLASS_PHONE, OCRElementTypePhoneWork);
		} else if (v.getId() == R.id.addEmail) {
			addFieldRow(emailContainer, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, OCRElementTypeEmailWork);
        } else if (v.getId() == R.id.addWeb) {
            addFieldRow(webContainer, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, OCRElementTypeURL);
        } else if (v.getId() == R.id.addAddress) {
			addAddressRow(addressContainer, null);
		} else if (v.getId() == R.id.rescan) {
			rescanCard();
		} else if (v.getId() == R.id.addSocial) {
			addFieldRow(socialContainer, InputType.TYPE_CLASS_TEXT, OCRElementTypeSkype);
		} else if (v.getId() == R.id.addName) {
			addFieldRow(nameContainer, InputType.TYPE_CLASS_TEXT, OCRElementTypeFirstNameLastName);
		} else if (v.getId() == R.id.addtitle) {
			addFieldRow(titleContainer, InputType.TYPE_CLASS_TEXT, OCRElementTypeTitle);
		} else if (v.getId() == R.id.addcompany) {
			addFieldRow(companyContainer, InputType.TYPE_CLASS_TEXT, OCRElementTypeCompany);
		} else if (v.getId() == R.id.adddept) {
			addFieldRow(deptContainer, InputType.TYPE_CLASS_TEXT, OCRElementTypeDepartment);
        } else if (v.getId() == R.id.addanotherside) {
			// When the other side already has an image, the button only switches which side is
			// shown. Otherwise, capture of a new side starts only from the first side; from the
			// back nothing happens.
			if(hasOtherSide) {
				// Switch side
				firstSideShown = !firstSideShown;
				refreshCardView(card);
			} else {
                // New side being added
				if (firstSideShown) {
					// Items the user deleted are filtered out before replaceItems. saveChanges
					// then persists the first side, so it is stored before this screen closes and
					// capture of the back begins.
					List<ScanItem> totalItems = card.loadItems();

					ArrayList<ScanItem> items = new ArrayList<>();
                    for (ScanItem scanItem : totalItems) {
                        if (removedItemIds.contains(scanItem.rowId) == false) {
                            items.add(scanItem);
                        }
                    }
					card.replaceItems(items);

                    saveChanges();

					Long cardId = card.cardId;
					savedId = cardId;
					ScanState copyParams = new ScanState(this);
					FirstSideLauncher copyRunner;

					// Only a non-null id gives the launcher a first side id and the initial-scan
					// flag from this intent.
					if (cardId != null) {
						copyParams.firstSideId = cardId;
						copyParams.isInitialScan = getIntent().getBooleanExtra("isInitialScan", false);

						copyRunner = new FirstSideLauncher(copyParams);
					} else {
						copyRunner = new FirstSideLauncher(copyParams);
					}
					copyRunner.run();

                    finish();
				}
			}
        } else if (v.getId() == R.id.remove) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.title = "Delete Card?";
			dialog.message = "Are you sure you want to delete Back Side of Business Card?";
			dialog.callback = new ReviewDiscardAction(this);
			dialog.show();
        } else if (v.getId() == R.id.delete) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.title = "Delete Contact?";
            confirmDialog.message = "Are you sure you want to delete this contact?";
            confirmDialog.callback = new ReviewConfirmListener(this);
            confirmDialog.show();
        }
	}

	/**
	 * Results for other request codes are ignored here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_OPEN) {
			if (resultCode == Activity.RESULT_OK || resultCode == 1) {
				setResult(resultCode, data);
				finish();
			}
		} else if (requestCode == REQ_CODE_EDIT) {
			if (resultCode == Activity.RESULT_OK) {
				SaveCardTask saveCardTask = new SaveCardTask();
				saveCardTask.execute();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The keyboard is hidden whenever the screen leaves the foreground.
		hideKeyboard();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows its own non-cancelable dialog, runs saveChanges in the background and maps any
	 * exception to false. On success it toasts, opens CardReviewActivity for the saved card when
	 * this was an initial scan launched with extras, finishes and clears sideChangesPending. On
	 * failure it toasts and leaves the screen open with the form intact.
	 */
	public class SaveCardTask extends AsyncTask<Void, Void, Boolean> {
		public ProgressDialog progressDialog = null;

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean saved;
			try {
                saveChanges();
                saved = true;
            } catch (Exception ex) {
				Log.e(logTag, "doInBackground: ", ex);
				saved = false;
            }
			return saved;
        }

		@Override
        protected void onPostExecute(Boolean result) {
			// The dialog is dismissed when it is still showing or the activity is finishing.
			if (progressDialog != null && (progressDialog.isShowing() || isFinishing())) {
				progressDialog.dismiss();
            }

			if (result) {
				if (initialScan) {
					Toast.makeText(activity, "Card Saved", Toast.LENGTH_SHORT).show();

                    if (getIntent().getExtras() != null) {
						Intent intent = new Intent(activity, CardReviewActivity.class);
						long cardId = card.cardId;
						intent.putExtra("card_id", cardId);
                        startActivityForResult(intent, 1003);
                    }
				} else {
					Toast.makeText(activity, "Contact Saved", Toast.LENGTH_LONG).show();
				}

                finish();

                AppSettings.sideChangesPending = false;

            } else {
				Toast.makeText(activity, "Unable to save card, please try again...", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ReviewScannedDataActivity.this, "", "Saving card...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
        }
	}

	/**
	 * Runs OCR on the image of the shown side on a background thread.
	 */
    public class ScanImageTask extends AsyncTask<Void, Void, List<ScanItem>> {

		@Override
		protected List<ScanItem> doInBackground(Void... params) {
            // The shown side is read again here, so switching sides changes which image gets
            // scanned.
            BusinessCard shownCard = (firstSideShown) ? card : otherSideCard;
			String filePath = shownCard.findImageFile().getPath();
			Bitmap bmpRotated;
			try {
				// After running out of memory, decoding is retried with inSampleSize 2, which
				// halves width and height. For example, a 4000x3000 image decodes as 2000x1500, a
				// quarter of the pixels.
				bmpRotated = BitmapFactory.decodeFile(filePath);
			} catch (OutOfMemoryError oom) {
				// Retry with a downsampled image
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					bmpRotated = BitmapFactory.decodeFile(filePath, options);
				} catch (Exception ex) {
					Log.e("ImageUtils", "getBitmapFromPath: ", ex);
					bmpRotated = null;
				}
			}

			List<ScanItem> results;
            // A failed decode or a scanner exception gives an empty list, so onPostExecute treats
            // it as a failed scan.
            if (bmpRotated != null) {
				try {
					BusinessCardScanner scanner = new BusinessCardScanner(ReviewScannedDataActivity.this, bmpRotated);
					Log.e(scanner.getLogTag(), "getResults: " + scanner.getResults().size());
                    results = scanner.getResults();
	            } catch (Exception ex) {
					Log.e(logTag, "doInBackground: ", ex);
					results = new ArrayList<>();
				}
            } else {
				results = new ArrayList<>();
			}

			return results;
		}

		@Override
		protected void onPostExecute(List<ScanItem> result) {
			super.onPostExecute(result);

			Log.e(logTag, "onPostExecute: ");
			try {
				progressDialog.dismiss();
			} catch (Exception ex) {
				Log.e("DialogDismiss", "dismissProgressDialog: ", ex);
			}

            // An empty result keeps the current fields and runs the poor-scan check. That check
            // counts the card's stored items rather than this result, so a card that already has
            // known items shows no dialog. A non-empty result replaces the shown side's items, and
            // populateFields then rebuilds the form from the stored data.
            boolean isScanInComplete = result.isEmpty();
			if (isScanInComplete) {
                checkIfAddingSkipErrors(ReviewScannedDataActivity.this);
            } else {
                if (firstSideShown) {
                    card.replaceItems(result);
                } else if (otherSideCard != null) {
                    otherSideCard.replaceItems(result);
                } else {
                    checkIfAddingSkipErrors(ReviewScannedDataActivity.this);
                }

                populateFields();
            }
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The scanning dialog is shown only when it is not already showing and the activity is
			// not finishing.
			if (!progressDialog.isShowing() && !isFinishing()) {
				progressDialog.setTitle(R.string.scanning);
                String scanningMessage = getResources().getString(R.string.scanning_message);
                progressDialog.setMessage(scanningMessage);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
			}
		}
	}
}
