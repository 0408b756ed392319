/*
 * Turns stored business cards into device contacts. A spinner lists a local address book followed
 * by the device accounts, and the chosen account is remembered in default preferences. That
 * account's contact groups appear as a multi-choice list. On save, a background thread calls
 * createContact for one card, or for each card in a batch. createContact reads the card's name,
 * notes, phones, emails, organization, websites, addresses and photo and writes them as one batch
 * of contacts provider operations. Account changes arrive through onAccountsUpdated, which
 * rebuilds the list and reselects the saved default.
 */
package com.ixteren.camcard.Activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.accounts.OnAccountsUpdateListener;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.cardactions.ContactTypeHelper;
import app.cardactions.ContactsResultRunnable;
import app.cardactions.GroupCreator;

import app.cards.BusinessCard;
import app.cards.CardStore;
import app.cards.NameParser;
import app.cards.ScanItem;
import app.cards.ScanItem.OcrElementType;

import dialogs.AlertDialogBuilder;
import dialogs.DialogActions;
import dialogs.InputDialog;

import ocrtypes.AddressType;
import ocrtypes.WebsiteType;

public class AddToContactsActivity extends ContactTypeHelper
		implements OnAccountsUpdateListener {
	public static final int createGroupDialogId = 0;

	public Spinner accountSpinner;
	public ArrayList<AccountEntry> accounts;
	public AccountAdapter accountAdapter;
	public AccountEntry selectedAccount;
	public String logTag = getClass().getSimpleName();

	/**
	 * Filled only in batch mode, from the long array under the "card_id" extra.
	 */
	public long[] cardIds;
	public long cardId;
	public boolean batchMode;
	public Button saveButton;

	/**
	 * Needs selectedAccount to be set; it is called from the spinner's selection callback after
	 * each account choice.
	 */
	public static void populateGroups(AddToContactsActivity activity) {
		ListView listView = activity.findViewById(R.id.contactGroups);
		AccountEntry acc = activity.selectedAccount;
		Cursor cursor = null;
		// Without both contacts permissions the cursor stays null and the adapter is built with no
		// rows.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS)
				== PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
				== PackageManager.PERMISSION_GRANTED) {

			// When the account lacks a name or a type, the query returns groups stored with
			// neither account column set; otherwise both columns must equal the account's values.
			if (acc.name == null || acc.type == null) {
				cursor = activity.getContentResolver().query(
						ContactsContract.Groups.CONTENT_URI,
						new String[]{ContactsContract.Groups._ID,
								ContactsContract.Groups.TITLE,
								ContactsContract.Groups.SOURCE_ID,
								ContactsContract.Groups.SHOULD_SYNC},
						"account_name IS NULL AND account_type IS NULL",
						null, null);
			} else {
				cursor = activity.getContentResolver().query(
						ContactsContract.Groups.CONTENT_URI,
						new String[]{ContactsContract.Groups._ID,
								ContactsContract.Groups.TITLE,
								ContactsContract.Groups.SOURCE_ID,
								ContactsContract.Groups.SHOULD_SYNC},
						"account_name =? AND account_type =?",
						new String[]{acc.name, acc.type}, null);
			}
		}
		SimpleCursorAdapter groupsAdapter =
				new SimpleCursorAdapter(activity,
						android.R.layout.simple_list_item_multiple_choice,
						cursor,
						new String[]{ContactsContract.Groups.TITLE},
						new int[]{android.R.id.text1});
		// changeCursor(null) closes the previous adapter's cursor, so switching accounts does not
		// leave the old query open.
		if (listView.getAdapter() != null) {
			((CursorAdapter) listView.getAdapter()).changeCursor(null);
		}
		listView.setAdapter(groupsAdapter);
		// A null cursor (no permission) falls into the else branch, so the list stays visible but
		// empty; when groups exist, the first row starts checked and the contact joins it unless
		// the user unchecks it.
		if (cursor != null && cursor.getCount() == 0) {
			listView.setVisibility(View.GONE);
			activity.findViewById(R.id.contactGroupsLabel).setVisibility(View.GONE);
			activity.findViewById(R.id.empty).setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.contactGroupsLabel).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.empty).setVisibility(View.GONE);
			listView.setItemChecked(0, true); // checking first group by default
		}
	}

	/**
	 * Builds every insert for one card and applies them as a single batch. Returns the URI of the
	 * new raw contact, or null when the permission is missing or the batch throws. It runs on the
	 * save thread, so the failure toast goes through runOnUiThread.
	 */
	public Uri createContact(long cardId) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		String accName = selectedAccount.name != null ? selectedAccount.name : "";
		String accType = selectedAccount.type != null ? selectedAccount.type : "";

		// On Motorola devices with Android 7 and no account name, the Google account is used instead
		if (Build.MODEL.toLowerCase().contains("moto")) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
				if (accName.isEmpty()) {
					// Takes the first account whose label matches the checked label, ignoring
					// case, and uses both its name and its type.
					for (AccountEntry account : accounts) {
						CharSequence label = account.label;

						if (label != null && label.toString().toLowerCase().equals("google")) {
							accName = account.name;
							accType = account.type;
							break;
						}
					}
				}
			}
		}

		// The local address book has no account type: its raw contacts get neither name nor type.
		if (accType.isEmpty()) {
			accName = null;
			accType = null;
		}

		// Create the raw contact entry
		ops.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, accType)
				.withValue(RawContacts.ACCOUNT_NAME, accName)
				.build());

		BusinessCard card = new BusinessCard(cardId);

		// Name parsing
		NameParser nameParser = new NameParser(new BusinessCard(cardId));

		// Display, family and given names come from NameParser; a missing part is written as an
		// empty string rather than left out.
		ContentProviderOperation.Builder nameBuilder = newDataOperation()
				.withValue(CommonDataKinds.StructuredName.MIMETYPE,
						CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(CommonDataKinds.StructuredName.DISPLAY_NAME,
						nameParser.rawName != null ? nameParser.rawName.trim() : "")
				.withValue(CommonDataKinds.StructuredName.MIMETYPE,
						CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(CommonDataKinds.StructuredName.FAMILY_NAME,
						nameParser.lastName != null ? nameParser.lastName.trim() : "")
				.withValue(CommonDataKinds.StructuredName.MIMETYPE,
						CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(CommonDataKinds.StructuredName.GIVEN_NAME,
						nameParser.givenName != null ? nameParser.givenName.trim() : "");

		Log.e("TAG", "addName: " + nameBuilder.build());
		ops.add(nameBuilder.build());

		String notes = card.getNotes();
		// The note row is added for every card, whatever getNotes returns.
		ops.add(newDataOperation()
				.withValue(CommonDataKinds.Note.MIMETYPE, CommonDataKinds.Note.CONTENT_ITEM_TYPE)
				.withValue(CommonDataKinds.Note.DATA1, notes).build());

		List<ScanItem> items = card.loadItems();

		// Only these types become rows here; ContactTypeHelper maps each one to its contacts MIME
		// type and to the DATA2 subtype, such as work or home.
		List<OcrElementType> phoneAndEmailTypes = Arrays.asList(OcrElementType.OCRElementTypePhoneNumber,
				OcrElementType.OCRElementTypePhoneHome, OcrElementType.OCRElementTypePhoneWork,
				OcrElementType.OCRElementTypePhoneCell, OcrElementType.OCRElementTypePhoneFax,
				OcrElementType.OCRElementTypePhoneOther, OcrElementType.OCRElementTypeEmailAddress,
				OcrElementType.OCRElementTypeEmailWork, OcrElementType.OCRElementTypeEmailHome);

		for (ScanItem item : items) {
			if (phoneAndEmailTypes.contains(item.getType())) {
				OcrElementType type = item.getType();
				ops.add(newDataOperation()
						.withValue(Data.MIMETYPE, getContactsMimeType(type))
						.withValue(Data.DATA1, item.text)
						.withValue(Data.DATA2,
								getContactsType(type)).build());


				Log.e("TAG", "getContactsMimeType : "+getContactsMimeType(type));
				Log.e("TAG", "data1: "+item.text);
				Log.e("TAG", "data2: "+getContactsType(type));
			}
		}

		ListView listView = (ListView) findViewById(R.id.contactGroups);

		// Reads the checks of whichever account's groups are loaded at save time.
		SparseBooleanArray groupChecks = listView.getCheckedItemPositions();

		if (listView.getAdapter() != null) {
			Cursor cursor = ((CursorAdapter) listView.getAdapter()).getCursor();

			if (cursor != null) {
				int idColumn = cursor.getColumnIndex(ContactsContract.Groups._ID);

				// Unchecked rows can stay in the array with a false value, hence the valueAt test;
				// e.g. rows 0 and 3 checked give keys 0 and 3, and the cursor reads the group ids
				// at those rows.
				for (int i = 0; i < groupChecks.size(); i++) {
					if (groupChecks.valueAt(i)) {
						// The index into groupChecks is not the list position; keyAt gives the position.
						cursor.moveToPosition(groupChecks.keyAt(i));

						try {
							long id = cursor.getLong(idColumn);

							ops.add(newDataOperation()
									.withValue(GroupMembership.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
									.withValue(GroupMembership.GROUP_ROW_ID, id)
									.build());

							Log.e(logTag, "addGroups: "+id);

						} catch (IllegalStateException e) {
							Log.e(logTag, "addGroups: ", e);
						}
					}
				}
			}
		}

		// Put the organization components.

		String organisationName = card.getCompanyName();

		// One organization row is added for every card; because of the breaks, only the first
		// title item and the first department item are used.
		ContentProviderOperation.Builder orgBuilder = newDataOperation();
		orgBuilder.withValue(CommonDataKinds.Organization.MIMETYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		orgBuilder.withValue(CommonDataKinds.Organization.COMPANY, organisationName);

		for (ScanItem item : items) {
			if (item.getType() == ScanItem.OcrElementType.OCRElementTypeTitle) {
				orgBuilder.withValue(CommonDataKinds.Organization.TITLE, item.text);
				Log.e("TAG", "addCompany: "+item.text);
				break;
			}
		}

		for (ScanItem item : items) {
			if (item.getType() == ScanItem.OcrElementType.OCRElementTypeDepartment) {
				orgBuilder.withValue(CommonDataKinds.Organization.DEPARTMENT, item.text);
				Log.e("TAG", "addCompany 2: "+item.text);
				break;
			}
		}

		ops.add(orgBuilder.build());

		for (ScanItem item : items) {
			// Each item whose type carries WebsiteType gives its own website row, so a card with
			// two sites gets two rows.
			if (item.getType().hasAnnotation(WebsiteType.class)) {
				String site = item.text;
				ContentProviderOperation.Builder siteBuilder = newDataOperation();
				siteBuilder.withValue(Website.MIMETYPE, Website.CONTENT_ITEM_TYPE);
				siteBuilder.withValue(Website.DATA, site);
				Log.e("TAG", "addSites: "+site);
				ops.add(siteBuilder.build());
			}

		}

		// Address items are grouped by page number; LinkedHashMap keeps pages in the order first
		// seen, and each page becomes one postal address row.
		Map<Integer, List<ScanItem>> itemsByPage = new LinkedHashMap<>();

		for (ScanItem item : items) {
			if (item.getType().hasAnnotation(AddressType.class)) {
				if (itemsByPage.get(item.pageNumber) == null)
					itemsByPage.put(item.pageNumber, new ArrayList<ScanItem>());
				itemsByPage.get(item.pageNumber).add(item);
			}
		}
		for (List<ScanItem> group : itemsByPage.values()) {

			ContentProviderOperation.Builder addressBuilder = newDataOperation();

			addressBuilder.withValue(StructuredPostal.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);

			List<ScanItem> streetItems = new ArrayList<>();

			for (ScanItem item : group) {
				// cases are OcrElementType ordinals
				switch (item.getType().ordinal()) {
					case 13:
					case 14:
					case 15:
						streetItems.add(item);
						break;
					case 26:
					case 47:
					case 48:
						addressBuilder.withValue(StructuredPostal.POSTCODE, item.text);
						break;
					case 38:
					case 39:
					case 40:
						addressBuilder.withValue(StructuredPostal.CITY, item.text);
						break;
					case 41:
					case 42:
					case 43:
					case 49:
						addressBuilder.withValue(StructuredPostal.REGION, item.text);
						break;
					case 44:
					case 45:
					case 46:
						addressBuilder.withValue(StructuredPostal.COUNTRY, item.text);
						break;
				}
			}

			if (!streetItems.isEmpty()) {
				addressBuilder.withValue(StructuredPostal.STREET,
						joinLabels(streetItems));

				Log.e("TAG", "addAddress: "+joinLabels(streetItems));
			}

			ops.add(addressBuilder.build());
		}
		// The photo is compressed as JPEG at quality 50 and stored as the contact's photo bytes.
		if (card.loadBitmap() != null) {
			Bitmap image = card.loadBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 50, stream);
			ops.add(newDataOperation()
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray())
					.build());
		}

		new StringBuilder("Selected account: ").append(selectedAccount.name).append(" (")
				.append(selectedAccount.type).append(")");
		new StringBuilder("Creating contact: ").append(card.getName());

		try {
			// Without WRITE_CONTACTS nothing is written and the method returns null, with no
			// toast.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)
					== PackageManager.PERMISSION_GRANTED) {
				ContentProviderResult[] results = getContentResolver().applyBatch(
						ContactsContract.AUTHORITY, ops);
				// The first result belongs to the raw contact insert, because that operation is
				// first in the list; every data row points to it through newDataOperation.
				return results[0].uri;
			}
		} catch (Exception e) {
			Log.e(logTag, "createContactEntry: ", e);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AddToContactsActivity.this,
							getString(R.string.contactCreationFailure), Toast.LENGTH_SHORT).show();
				}
			});
		}
		return null;
	}

	/**
	 * Rebuilds the account list and picks the default. Stored values are swapped: nothing saved
	 * yet reads as "", while a saved "" (an account with no name or type) reads as null. Example:
	 * the user last chose the local book, so "" and "" were saved and come back as null and null,
	 * selecting the first entry whose name and type are both null.
	 */
	@Override
	public void onAccountsUpdated(Account[] newAccounts) {
		Log.e("TAG", "onAccountsUpdated: " + newAccounts.toString());
		accounts.clear();

		String defaultAccType = null;
		String defaultAccName = null;
		SharedPreferences preferences = ScanBizCardApplication.instance.getDefaultPreferences();

		defaultAccType = preferences.getString("defaultAccountType", null);
		defaultAccName = preferences.getString("defaultAccountName", null);

		if (defaultAccType == null) {
			defaultAccType = "";
		} else if (defaultAccType.equals("")) {
			defaultAccType = null;
		}
		if (defaultAccName == null) {
			defaultAccName = "";
		} else if (defaultAccName.equals("")) {
			defaultAccName = null;
		}

		AccountManager am = AccountManager.get(this);
		AuthenticatorDescription[] authTypes = am.getAuthenticatorTypes();
		ArrayList<AccountEntry> newList = new ArrayList<>();

		// An account whose type has no registered authenticator is still listed, built from its
		// name alone; the exception only switches to that constructor.
		for (Account acc : newAccounts) {
			AccountEntry entry = null;
			try {
				String name = acc.name;
				String type = acc.type;
				boolean foundMatch = false;
				for (AuthenticatorDescription authDesc : authTypes)
					if (authDesc.type.equals(type)) {
						entry = new AccountEntry(name, authDesc);
						foundMatch = true;
						break;
					}
				if (!foundMatch)
					throw new ContactTypeException("Unable to find matching authenticator");
			} catch (ContactTypeException e) {
				final String name = acc.name;
				entry = new AccountEntry(name);
			}
			newList.add(entry);
		}

		AccountEntry localBook = new AccountEntry("Local Address Book");
		// Inserted at index 0, so the local book is always first and is the fallback selection.
		newList.add(0, localBook);
		accounts.addAll(newList);

		int defaultPosition = 0;

		for (int i = 0; i < accounts.size(); i++) {
			AccountEntry acc = accounts.get(i);

			// If only one stored value is null, or nothing was saved (both ""), only an entry with
			// matching non-null fields can match; otherwise defaultPosition stays 0, the local
			// book.
			if (defaultAccType == null && defaultAccName == null) {
				if (acc.name == null && acc.type == null) {
					defaultPosition = i;
					break;
				}
			} else {
				if (acc.name != null && acc.type != null &&
						acc.name.equals(defaultAccName) &&
						acc.type.equals(defaultAccType)) {
					defaultPosition = i;
					break;
				}
			}
		}
		accountAdapter.notifyDataSetChanged();
		// Changing the selection fires onItemSelected, which stores the account again and reloads
		// the groups.
		accountSpinner.setSelection(defaultPosition);
	}
	public class AccountAdapter extends ArrayAdapter<AccountEntry> {
		public AccountAdapter(AddToContactsActivity activity,
							   Context context, ArrayList<AccountEntry> accts,
							   String group) {
			super(context, android.R.layout.simple_spinner_item, accts);
			setDropDownViewResource(R.layout.account_entry);
		}

		/**
		 * Drop-down rows show the account name, label and icon; a recycled row is reused, and a
		 * platform icon stands in when the account has none.
		 */
		@Override
		public View getDropDownView(int position, View oldView,
									ViewGroup parent) {
			View v;
			if (oldView == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.account_entry, parent, false);
			} else {
				v = oldView;
			}

			TextView firstText = v.findViewById(R.id.firstAccountLine);
			TextView secondText = v.findViewById(R.id.secondAccountLine);
			ImageView icon = v.findViewById(R.id.accountIcon);
			AccountEntry item = getItem(position);

			if (item != null) {
				firstText.setText(item.name);
				secondText.setText(item.label);
				Drawable image = item.icon;
				if (image == null) {
					image = getResources().getDrawable(android.R.drawable.ic_menu_search);
				}
				icon.setImageDrawable(image);
			}
			return v;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_to_contacts);

		// full screen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent starter = getIntent();
		batchMode = starter.getBooleanExtra("isBatchMode", false);

		// In batch mode "card_id" holds an array; the "duplicate" flag asks for confirmation,
		// where OK carries on and Cancel leaves through DialogActions.cancel.
		if (batchMode) {
			cardIds = getIntent().getExtras().getLongArray("card_id");
			boolean contactExists = getIntent().getExtras().getBoolean("duplicate", false);
			if (contactExists) {
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setTitle(R.string.already_added_title);
				builder.setMessage(R.string.already_added_message);
				builder.setPositiveButton(R.string.ok);
				builder.setNegativeButton(R.string.cancel);
				builder.callback = new AlertDialogBuilder.Callback() {
					@Override
					public void onClickPositive() {
					}

					@Override
					public void onClickNegative() {
						DialogActions.cancel(AddToContactsActivity.this);
					}
				};
				builder.show();
			}
		}


		cardId = getIntent().getExtras().getLong("card_id");

		accountSpinner = (Spinner) findViewById(R.id.accountSpinner);
		saveButton = (Button) findViewById(R.id.contactSaveButton);

		accounts = new ArrayList<>();
		accountAdapter = new AccountAdapter(this, this, accounts, null);
		accountSpinner.setAdapter(accountAdapter);

		// The list and the adapter must exist before this call: with the last argument true,
		// AccountManager calls onAccountsUpdated right away, and that method clears and refills
		// the list. A null handler delivers the callbacks on the main thread.
		AccountManager.get(AddToContactsActivity.this).addOnAccountsUpdatedListener(
				AddToContactsActivity.this, null, true);

		accountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long rowId) {
				// Each choice becomes the new default, with a null name or type stored as "",
				// which onAccountsUpdated later reads back as null.
				selectedAccount = (AccountEntry) accountSpinner.getSelectedItem();
				SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(
						ScanBizCardApplication.instance.getApplicationContext()).edit();

				String accName = selectedAccount.name != null ? selectedAccount.name : "";
				String accType = selectedAccount.type != null ? selectedAccount.type : "";
				preferences.putString("defaultAccountType", accType);
				preferences.putString("defaultAccountName", accName);
				preferences.commit();

				populateGroups(AddToContactsActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				(new Thread(new Runnable() {
					public void run() {
						if (batchMode) {
							new StringBuilder("Adding ").append(cardIds.length).append(" cards to contacts");
							int success = 0;
							int failure = 0;

							// Each created contact's URI is stored in that card's contactid
							// column; the success and failure counts are reported together on the
							// UI thread once the loop ends.
							for (long id : cardIds) {

								Uri uri = createContact(id);
								if (uri == null) {
									failure++;
								} else {
									success++;

									SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
									ContentValues values = new ContentValues();
									values.put("contactid", uri.toString());

									db.update("cards", values, "_id=" + id, null);
								}
							}

							final int fSuccess = success;
							final int fFailure = failure;
							runOnUiThread(new ContactsResultRunnable(AddToContactsActivity.this,
									fSuccess, fFailure));
						} else {
							Uri uri = createContact(cardId);

							// On success the insert URI is returned as the result and the contacts
							// editor is opened; in both cases the activity finishes.
							if (uri != null) {
								/** Contact creation and saving successful. */
								setResult(RESULT_OK, (new Intent(Intent.ACTION_INSERT, uri)));
								startActivity(new Intent(Intent.ACTION_EDIT, uri));
							} else {
								setResult(RESULT_CANCELED);
							}
							finish();
						}
					}
				})).start();

				saveButton.setEnabled(false);
			}
		});

		// "Create new group" with a dialog

		View createGroupButton = findViewById(R.id.createGroup);
		createGroupButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(createGroupDialogId);
			}
		});

		// Both permissions use request code 100; until they are granted, the group list stays
		// empty and createContact returns null.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			String[] PERMISSIONS = {Manifest.permission.WRITE_CONTACTS};
			ActivityCompat.requestPermissions(this, PERMISSIONS, 100);
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS};
			ActivityCompat.requestPermissions(this, PERMISSIONS, 100);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
			// Only createGroupDialogId builds a dialog here; the entered name is handled by
			// GroupCreator.
			case createGroupDialogId:
				InputDialog fDialog = new InputDialog(this);
				fDialog.setTitle("Create New Group");
				fDialog.setMessage(R.string.create_group_dialog_text);
				fDialog.listener = new GroupCreator(this);

				return fDialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Every data row takes its raw contact id from the result of operation 0, so the raw contact
	 * insert must stay first in the list.
	 */
	public ContentProviderOperation.Builder newDataOperation() {
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0);
	}

	@Override
	public void onDestroy() {
		// Removes the listener added in onCreate, so account updates stop reaching this activity
		// once it is destroyed.
		AccountManager.get(this).removeOnAccountsUpdatedListener(this);
		super.onDestroy();
	}
}
