/*
 * Lets the owner edit their own contact card. onCreate parses the vCard text saved in default
 * preferences under "my_contact_info" into a VCardData. It fills the name, title and company
 * fields, adds one editable row per phone, email, web or social field into the matching container,
 * and adds one address block per address group. Add buttons append blank rows and each row's cross
 * icon removes it; collectEntries reads rows back into fields by fixed child positions. A picked
 * image is decoded, written as JPEG to a fixed file by a background task behind a progress dialog,
 * then reloaded into the photo view and contactInfo.photo.
 */
package com.ixteren.camcard.MyCard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.cards.ScanItem;
import app.cards.VCardData;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mycard.AddressRowRemover;
import mycard.DoneClickListener;

import app.cardactions.ReviewBackClickListener;
import app.cardactions.ReviewSpinnerAdapter;

import app.helper.ImageResizer;
import app.helper.NameInputFilter;

public class MyCardActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton, doneButton;

    // The owner's contact data
    public VCardData contactInfo = null;

    public ImageView photoView = null;

    /**
     * Types offered in every type spinner. Spinners are positioned with indexOf on this list,
     * which gives -1 for a type not in it.
     */
    public List<ScanItem.OcrElementType> elementTypes = new ArrayList<>();
    /**
     * Set in the task's onPreExecute and dismissed in its onPostExecute.
     */
    public ProgressDialog pd;
    public String logTag = getClass().getSimpleName();

    // File for storing the owner's photo
    public static final File photoFile = new File(ScanBizCardApplication.legacyFilesDir, "myPic.jpeg");

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground writes the file off it, and
     * onPostExecute dismisses the dialog and reloads the photo from disk.
     */
    public class SaveOwnerPhotoTask extends AsyncTask<Bitmap, Void, Void> {
        @Override
        public Void doInBackground(Bitmap... bitmaps) {
            // Write the photo as JPEG in the background
            try (FileOutputStream out = new FileOutputStream(photoFile.getPath())) {
                // Only the first bitmap passed to execute is written, at JPEG quality 100.
                bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                Log.e(logTag, "File not found for owner pic", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Dismiss the progress dialog
            try { MyCardActivity.this.pd.dismiss(); } catch (IllegalArgumentException e) { Log.e(logTag, "Exception dismissing ProgressDialog"); }

            // Reading back from the file means the view shows what was actually written.
            loadOwnerPhoto();
        }

        @Override
        public void onPreExecute() {
            // Show a progress dialog
            pd = ProgressDialog.show(MyCardActivity.this, MyCardActivity.this.getResources().getString(R.string.my_pic_saving), MyCardActivity.this.getResources().getString(R.string.please_wait));
        }
    }

    public final void loadOwnerPhoto() {
        // Load the owner's photo from file
        photoFile.getParentFile().mkdirs();
        if (photoFile.getParentFile().isDirectory()) {
            // The ".nomedia" marker asks Android media scanners to skip this folder. createNewFile
            // just returns false when the marker already exists.
            try {
                (new File(photoFile.getParentFile(), ".nomedia")).createNewFile();
            } catch (IOException e) {
                Log.w(logTag, "Did not create .nomedia in /files");
            }

            // decodeFile returns null for a missing or unreadable file, leaving the view and
            // contactInfo.photo unchanged.
            final Bitmap photo = BitmapFactory.decodeFile(photoFile.getPath());
            if (photo != null) {
                // contactInfo must already be set, which is why onCreate calls this only after
                // parsing the vCard.
                this.contactInfo.photo = photo;
                if (this.contactInfo.photo != null) {
                    this.photoView.setImageBitmap(this.contactInfo.photo);
                }
            }
        } else {
            Log.e(logTag, "/files is not directory");
        }
    }


    /**
     * Builds a row for an existing field: its text and its type preselected in the spinner. Unlike
     * addElementRow, it sets no input filter and no focus.
     */
    public final void addItemRow(final LinearLayout parent, final VCardData.VCardField field) {
        final View itemRow = LayoutInflater.from(this).inflate(R.layout.item_card_edit, null);

        final String itemText = getString(field.type.labelRes);
        ((TextView)itemRow.findViewById(R.id.item)).setText(field.value);

        final Spinner typeSpinner = (Spinner) itemRow.findViewById(R.id.spinner);
        setupTypeSpinner(typeSpinner);
        typeSpinner.setSelection(elementTypes.indexOf(field.type));

        final View.OnClickListener removeFieldListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only this row; the field object in contactInfo is untouched.
                parent.removeView(itemRow);
            }
        };
        itemRow.findViewById(R.id.cross).setOnClickListener(removeFieldListener);

        parent.addView(itemRow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1001 takes a bitmap held by the application object; code 1002 is the image chooser
        // started from rlSelectPics.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            this.photoView.setImageBitmap(ScanBizCardApplication.instance.takePendingBitmap());
        } else if (requestCode == 1002) {
            // With no returned intent there is no URI to read, so nothing changes.
            if (data == null) {
                return;
            }
            try {
                // Decoding runs on the UI thread; only the JPEG write runs in the task.
                final Bitmap photo = ImageResizer.decodeFromUri(this, data.getData());
                (new SaveOwnerPhotoTask()).execute(photo);
            } catch (FileNotFoundException e) {
                Log.e(logTag, "File not found for owner pic", e);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each add button appends a blank row whose spinner starts at a default type for that
        // section.
        if (v.getId() == R.id.addPhone) {
            final LinearLayout parent = (LinearLayout) findViewById(R.id.phonecontainer);
            addElementRow(parent, ScanItem.OcrElementType.OCRElementTypePhoneWork);
        } else if (v.getId() == R.id.addEmail) {
            final LinearLayout parent = (LinearLayout) findViewById(R.id.emailcontainer);
            addElementRow(parent, ScanItem.OcrElementType.OCRElementTypeEmailWork);
        } else if (v.getId() == R.id.addWeb) {
            final LinearLayout parent = (LinearLayout) findViewById(R.id.webcontainer);
            addElementRow(parent, ScanItem.OcrElementType.OCRElementTypeURL);
        } else if (v.getId() == R.id.addaddress) {
            final LinearLayout parent = (LinearLayout) findViewById(R.id.addresscontainer);

            final LinearLayout addAddressLayout
                    = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_edit_address, null);

            Spinner countrySpinner = (Spinner) addAddressLayout.findViewById(R.id.country);
            // With a null name, indexOf gives -1, so the spinner falls back to the device locale's
            // country.
            selectCountry(countrySpinner, null);

            final View.OnClickListener removeFieldListener
                    = new AddressRowRemover(this, parent, addAddressLayout);
            addAddressLayout.findViewById(R.id.cross).setOnClickListener(removeFieldListener);

            // Street, city, state and zip all get the same input filter; focus goes to the street
            // field.
            EditText editStreet = (EditText) addAddressLayout.findViewById(R.id.street);
            editStreet.setFilters(new InputFilter[] { new NameInputFilter() });
            editStreet.requestFocus();
            EditText editCity = (EditText) addAddressLayout.findViewById(R.id.city);
            editCity.setFilters(new InputFilter[] { new NameInputFilter() });
            EditText editState = (EditText) addAddressLayout.findViewById(R.id.state);
            editState.setFilters(new InputFilter[] { new NameInputFilter() });
            EditText editZip = (EditText) addAddressLayout.findViewById(R.id.zip);
            editZip.setFilters(new InputFilter[] { new NameInputFilter() });

            parent.removeView(addAddressLayout);
            parent.addView(addAddressLayout);
        } else if (v.getId() == R.id.addsocial) {
            final LinearLayout parent = (LinearLayout) findViewById(R.id.socialcontainer);
            addElementRow(parent, ScanItem.OcrElementType.OCRElementTypeSkype);
        } else if (v.getId() == R.id.rlSelectPics) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            ScanBizCardApplication.instance.saveLastAction(3);
            startActivityForResult(intent, 1002);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_card);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new ReviewBackClickListener(this));

        doneButton = (ImageView) findViewById(R.id.ivDone);
        doneButton.setOnClickListener(new DoneClickListener(this));

        this.photoView = (ImageView) findViewById(R.id.photo);

        // remove drops the first Unknown entry, so Unknown is never offered in the type spinners.
        this.elementTypes.addAll(Arrays.asList(ScanItem.OcrElementType.displayTypes));
        this.elementTypes.remove(ScanItem.OcrElementType.OCRElementTypeUnknown);

        findViewById(R.id.addPhone).setOnClickListener(this);
        findViewById(R.id.addEmail).setOnClickListener(this);
        findViewById(R.id.addWeb).setOnClickListener(this);
        findViewById(R.id.addaddress).setOnClickListener(this);
        findViewById(R.id.addsocial).setOnClickListener(this);
        findViewById(R.id.photo).setOnClickListener(this);
        findViewById(R.id.rlSelectPics).setOnClickListener(this);

        String vcardString = ScanBizCardApplication.instance.getDefaultPreferences().getString("my_contact_info", "");

        // Load the contact
        this.contactInfo = new VCardData();
        this.contactInfo.parse(vcardString);

        // Remove existing fields
        ((LinearLayout)findViewById(R.id.phonecontainer)).removeAllViews();
        ((LinearLayout)findViewById(R.id.emailcontainer)).removeAllViews();
        ((LinearLayout)findViewById(R.id.webcontainer)).removeAllViews();
        ((LinearLayout)findViewById(R.id.addresscontainer)).removeAllViews();
        ((LinearLayout)findViewById(R.id.socialcontainer)).removeAllViews();

        // Populate the fields from the vCard
        for (VCardData.VCardField field : contactInfo.fields) {
            // Name, title and company fill fixed fields, and the source field object is kept as
            // each view's tag.
            if (field.type == ScanItem.OcrElementType.OCRElementTypeFirstNameLastName) {
                ((EditText)findViewById(R.id.name)).setText(field.value);
                findViewById(R.id.name).setTag(field);
            } else if (field.type == ScanItem.OcrElementType.OCRElementTypeTitle) {
                ((EditText)findViewById(R.id.title)).setText(field.value);
                findViewById(R.id.title).setTag(field);
            } else if (field.type == ScanItem.OcrElementType.OCRElementTypeCompany) {
                ((EditText)findViewById(R.id.company)).setText(field.value);
                findViewById(R.id.company).setTag(field);
            } else {
                // Ordinary field
                View parentView = null;
                // Types not listed here, such as address parts handled in the block below, get no
                // row in this loop.
                if (field.type == ScanItem.OcrElementType.OCRElementTypePhoneCell
                        || field.type == ScanItem.OcrElementType.OCRElementTypePhoneNumber
                        || field.type == ScanItem.OcrElementType.OCRElementTypePhoneWork
                        || field.type == ScanItem.OcrElementType.OCRElementTypePhoneHome
                        || field.type == ScanItem.OcrElementType.OCRElementTypePhoneOther) {
                    parentView = findViewById(R.id.phonecontainer);
                } else if (field.type == ScanItem.OcrElementType.OCRElementTypeEmailWork
                        || field.type == ScanItem.OcrElementType.OCRElementTypeEmailHome
                        || field.type == ScanItem.OcrElementType.OCRElementTypeEmailAddress) {
                    parentView = findViewById(R.id.emailcontainer);
                } else if (field.type == ScanItem.OcrElementType.OCRElementTypeURL) {
                    parentView = findViewById(R.id.webcontainer);
                } else if (field.type == ScanItem.OcrElementType.OCRElementTypeSkype
                        || field.type == ScanItem.OcrElementType.OCRElementTypeTwitter
                        || field.type == ScanItem.OcrElementType.OCRElementTypeLinkedin) {
                    parentView = findViewById(R.id.socialcontainer);
                }
                if (parentView != null) {
                    addItemRow((LinearLayout)parentView, field);
                }
            }
        }

        // Add the address blocks
        final LinearLayout addressContainer = (LinearLayout) findViewById(R.id.addresscontainer);

        {
            // One block is made per key of the map. HashMap iteration order is unspecified, so
            // blocks need not appear in key order.
            HashMap<Integer, ArrayList<VCardData.VCardField>> addressMap = contactInfo.getAddresses();
            if (!addressMap.isEmpty()) {
                for (Integer order : addressMap.keySet()) {
                    // Add an address block
                    final LinearLayout addressLayout
                            = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_edit_address, null);
                    LinearLayout innerLayout = (LinearLayout) addressLayout.findViewById(R.id.innerlayout);
                    // Fill in the fields of this address
                    List<VCardData.VCardField> addressFields = addressMap.get(order);
                    if (!addressFields.isEmpty()) {
                        for (VCardData.VCardField addressField : addressFields) {
                            // Street is only a starting value; each branch below either reassigns
                            // it or skips the field.
                            int fieldId = R.id.street;
                            if (addressField.type == ScanItem.OcrElementType.OCRElementTypeAddress
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeAddressHome
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeAddressWork)
                                fieldId = R.id.street;
                            else if (addressField.type == ScanItem.OcrElementType.OCRElementTypeCity
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeCityHome
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeCityWork)
                                fieldId = R.id.city;
                            else if (addressField.type == ScanItem.OcrElementType.OCRElementTypeState
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeStateHome
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeStateWork || addressField.type == ScanItem.OcrElementType.OCRElementTypeStateCodeUS)
                                fieldId = R.id.state;
                            else if (addressField.type == ScanItem.OcrElementType.OCRElementTypeZipCode
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeZipCodeHome
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeZipCodeWork)
                                fieldId = R.id.zip;
                            else if (addressField.type == ScanItem.OcrElementType.OCRElementTypeCountry
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeCountryHome
                                    || addressField.type == ScanItem.OcrElementType.OCRElementTypeCountryWork) {
                                // Country is a spinner rather than a text field, so it is handled
                                // here and the loop skips the EditText step.
                                Spinner countrySpinner = (Spinner) innerLayout.findViewById(R.id.country);
                                this.selectCountry(countrySpinner, addressField.value);
                                countrySpinner.setTag(addressField);
                                continue;
                            } else {
                                // Address-group fields of any other type are not shown.
                                continue;
                            }

                            // When a group has two fields for the same slot, the later one
                            // overwrites the earlier text and tag.
                            EditText editField = (EditText) innerLayout.findViewById(fieldId);
                            editField.setText(addressField.value);
                            editField.setTag(addressField);
                        }
                    }
                    final View.OnClickListener removeAddressListener
                            = new AddressRowRemover(this, addressContainer, addressLayout);
                    addressLayout.findViewById(R.id.cross).setOnClickListener(removeAddressListener);
                    addressContainer.addView(addressLayout);
                }
            }
        }

        // Must follow the creation of contactInfo, since loadOwnerPhoto stores the decoded photo
        // into it.
        loadOwnerPhoto();

        ((EditText)findViewById(R.id.name)).setFilters(new InputFilter[] { new NameInputFilter() });
        ((EditText)findViewById(R.id.title)).setFilters(new InputFilter[] { new NameInputFilter() });
        ((EditText)findViewById(R.id.company)).setFilters(new InputFilter[] { new NameInputFilter() });
    }

    /**
     * Appends a blank row with the given type preselected, a filtered text field with focus, and a
     * cross that removes the row.
     */
    public final void addElementRow(final LinearLayout parent, final ScanItem.OcrElementType type) {
        final View itemRow = LayoutInflater.from(this).inflate(R.layout.item_card_edit, null);
        final Spinner typeSpinner = (Spinner) itemRow.findViewById(R.id.spinner);
        setupTypeSpinner(typeSpinner);
        typeSpinner.setSelection(elementTypes.indexOf(type));
        final View.OnClickListener removeFieldListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(itemRow);
            }
        };
        itemRow.findViewById(R.id.cross).setOnClickListener(removeFieldListener);

        EditText editText = (EditText)itemRow.findViewById(R.id.item);
        editText.setFilters(new InputFilter[] { new NameInputFilter() });
        editText.requestFocus();
        parent.addView(itemRow);
    }

    /**
     * Selects the given country in the spinner, falling back to the locale's country when it is not found.
     */
    public final void selectCountry(Spinner countrySpinner, String name) {
        // Two-letter region code of the current locale, e.g. "US".
        final String country = getResources().getConfiguration().locale.getCountry();
        final String[] countryList = getResources().getStringArray(R.array.CountryNames);
        final String[] codeList = getResources().getStringArray(R.array.CountryCodes);
        // Country names and codes are looked up by the same index, so the two arrays must list
        // countries in the same order.
        final int selectedIndex = Arrays.asList(countryList).indexOf(name);
        // A name that is not found (-1) or that sits at index 0 falls back to the locale. For
        // example, with locale "US" the spinner goes to the index of "US" in codeList; if that
        // code is absent too, -1 is passed.
        countrySpinner.setSelection(selectedIndex == -1 || selectedIndex == 0 ? Arrays.asList(codeList).indexOf(country) : selectedIndex);
    }

    public final void setupTypeSpinner(Spinner typeSpinner) {
        // Each spinner gets its own adapter over the shared elementTypes list, so positions match
        // indexOf on that list.
        final ReviewSpinnerAdapter adapter = new ReviewSpinnerAdapter(this, this, R.layout.item_edit_item_spinner, elementTypes);
        typeSpinner.setAdapter(adapter);
    }

    /**
     * Expects every child to be a RelativeLayout whose first child is a LinearLayout holding the
     * EditText at position 0 and, at position 1, a LinearLayout whose first child is the type
     * Spinner. Any other child structure throws ClassCastException. Fields are appended, and the
     * list is not cleared first.
     */
    public final void collectEntries(final LinearLayout parent, final ArrayList<VCardData.VCardField> fields) {
        final int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            RelativeLayout row = (RelativeLayout) parent.getChildAt(i);
            EditText editText = (EditText) ((LinearLayout)row.getChildAt(0)).getChildAt(0);
            final ScanItem.OcrElementType type = (ScanItem.OcrElementType) ((Spinner)((LinearLayout)((LinearLayout)row.getChildAt(0)).getChildAt(1)).getChildAt(0)).getSelectedItem();
            // Text is taken as typed, so empty rows also become fields.
            fields.add(new VCardData.VCardField(type, editText.getText().toString()));
        }
    }
}
