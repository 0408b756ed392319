/*
 * Shows one stored business card and lets the user act on its fields. onCreate only binds the
 * header buttons, the image pager and its indicator. onResume rebuilds everything else on each
 * visit: it reloads the card from the card_id extra, clears and refills one container per field
 * group (name, company, title, department, phones, emails, web, addresses, social), fills the
 * notes and folder rows, and loads the card-side images into the pager. The card and backCard
 * fields are shared by onClick, onResume and onActivityResult. The contacts button either opens
 * the stored contact or starts AddToContactsActivity, and onActivityResult passes the returned URI
 * to the card.
 */
package com.ixteren.camcard.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

import app.helper.StringUtils;

import com.ixteren.camcard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher;

import adapters.CardImageAdapter;

import app.cardactions.EmailClickListener;
import app.cardactions.UrlClickListener;
import app.cardactions.SocialLinkClickListener;
import app.cardactions.ShowCardMenuListener;
import app.cardactions.ShowCardCallback;
import app.cardactions.DialPhoneClickListener;
import app.cardactions.DialExtensionClickListener;
import app.cardactions.NoOpClickListener;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import app.cards.CardStore;
import app.cards.Folder;
import app.cards.ScanItem;
import app.cards.BusinessCard;

public class ShowCardActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Dispatches on the clicked view's id. onCreate registers this activity as the click listener
	 * only for the back, nab and more views, so no other id reaches this method.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.nab)
		{
			Uri contactUri;
			// Reads only the contactid column of this card's row. card is set in onResume, which
			// runs before any click can arrive.
			Cursor cursor = CardStore.dbHelper.getReadableDatabase().query("cards", new String[]{"contactid"}, "_id =" + card.cardId, null, null, null, null);
			try {
				String contactId;
				// A contact link counts as present only when the row exists and its contactid is
				// non-null. The stored text is parsed as a URI as it is.
				if (cursor.moveToFirst() && (contactId = cursor.getString(cursor.getColumnIndex("contactid"))) != null) {
					contactUri = Uri.parse(contactId);
				} else {
					cursor.close();
					contactUri = null;
				}
			} finally {
				cursor.close();
			}

			// With no stored contact, the card id goes to AddToContactsActivity under request code
			// 1001, which onActivityResult matches. Otherwise the existing contact is opened
			// directly.
			if(contactUri==null){
				Intent i = new Intent(this,AddToContactsActivity.class);
				i.putExtra("card_id", card.cardId);
				startActivityForResult(i, 1001);
			}else{
				openContact(contactUri);
			}
		}
		else if(v.getId() == R.id.more)
		{
			// The popup is anchored at the more button, and its item clicks go to a
			// ShowCardMenuListener that receives this activity.
			PopupMenu options = new PopupMenu(this, findViewById(R.id.more));
			options.getMenuInflater().inflate(R.menu.menu_more_show_card, options.getMenu());
			options.setOnMenuItemClickListener(new ShowCardMenuListener(this));

			options.show();
		}
		else if(v.getId() == R.id.ivBack)
		{
			onBackPressed();
		}
	}

	/**
	 * Reference to this activity, passed as the context of the CardImageAdapter built in onResume.
	 */
	public Activity activity = this;
	public static final int zero = 0;
	/**
	 * Front side of the card being shown. It is null until onResume builds it from the card_id
	 * extra, and it is reset to null at the start of every onResume.
	 */
	public BusinessCard card = null;
	/**
	 * Simple class name, used as the log tag by the lifecycle methods.
	 */
	public String tag = getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(tag, "onCreate: " );

		// The fullscreen window flag is set before setContentView, so the layout is inflated into
		// a window that has no status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_card);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.nab).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);


		// viewPager and pagerIndicator are looked up once here and reused by every later onResume.
		viewPager = findViewById(R.id.viewpager);
		pagerIndicator = findViewById(R.id.indicator);

		AppCompatImageView cardImageView = findViewById(R.id.CardWebView);

		// Any exception from setting the name is ignored here. onResume sets the name again after
		// it has loaded the card.
		try{
			((TextView)findViewById(R.id.tvCardName)).setText(card.getName());
		}catch(Exception e){}
	}

	@Override
	public void onResume() {
		// Rebuilds the whole screen from the database each time the activity returns to the
		// foreground, so changes made on other screens show up.
		super.onResume();
		Log.e(tag, "onResume: " );
		// Both sides are cleared first so that a stale back side is not kept from an earlier
		// resume. The containers below are also emptied because every section appends rows, and
		// repeated resumes would otherwise duplicate them.
		backCard= null;
		this.card = null;

		((LinearLayout)this.findViewById(R.id.namecontainer)).removeAllViews();
		((LinearLayout)this.findViewById(R.id.companycontainer)).removeAllViews();
		((LinearLayout)this.findViewById(R.id.titlecontainer)).removeAllViews();
		((LinearLayout)this.findViewById(R.id.deptcontainer)).removeAllViews();
		((LinearLayout)this.findViewById(R.id.phonecontainer)).removeAllViews();
		((LinearLayout)this.findViewById(R.id.emailcontainer)).removeAllViews();
		((LinearLayout)this.findViewById(R.id.webcontainer)).removeAllViews();
		((LinearLayout)this.findViewById(R.id.addresscontainer)).removeAllViews();
		((LinearLayout)this.findViewById(R.id.socialcontainer)).removeAllViews();
		
		// The card id comes from the card_id extra. folderId falls back to 0 when the folderId
		// extra is absent.
		this.card = new BusinessCard(getIntent().getExtras().getLong("card_id"));
		folderId =getIntent().getExtras().getLong("folderId", 0);
		try{
			((TextView)findViewById(R.id.tvCardName)).setText(card.getName());
		}catch(Exception e){}
		// Existence check: if no cards row has this id, the activity is finished.
		Cursor cursor = CardStore.dbHelper.getReadableDatabase().query("cards", null, "_id=" + this.card.cardId, null, null,null, null);
		if((cursor.getCount()>0?true:false)==false)
		{
			finish();
		}
		cursor.close();

		// A back side is loaded only when the card reports an other-side id. Its image can then
		// join the pager at the end of this method.
		Long otherSideId = this.card.getOtherSideId();
		if(otherSideId!=null)
		{
			backCard= new BusinessCard(otherSideId);
		}
		
		String notes = this.card.getNotes();
		// The notes section is collapsed when the notes are empty and shown with their text
		// otherwise.
		if(StringUtils.isEmpty(notes))
		{
			this.findViewById(R.id.noteslayout).setVisibility(View.GONE);
		}
		else
		{
			((TextView)this.findViewById(R.id.notes)).setText(notes);
			this.findViewById(R.id.noteslayout).setVisibility(View.VISIBLE);
		}
		ArrayList<Long> folderIds = new ArrayList<Long>();
		// The distinct flag makes a folder that is linked twice to the same card appear only once.
		Cursor fc = CardStore.dbHelper.getReadableDatabase().query(true,"cards2folders", new String[]{"folderId"}, "cardId = " + card.cardId, null, null, null, null, null);
		if(fc.moveToFirst())
		{
			do
			{
				folderIds.add(fc.getLong(fc.getColumnIndex("folderId")));
			}while(fc.moveToNext());
		}
		fc.close();
		// When the card belongs to no folder, the folder row is hidden.
		if(folderIds.size()<=0)
		{
			this.findViewById(R.id.folderlayout).setVisibility(View.GONE);
		}
		else
		{
			String folder="";
		// Builds a comma-separated folder list and skips id -1. Folder 997 with an empty name is
		// shown as "Email Capture". Example: ids 3 (named Clients) and 997 (no name) give
		// "Clients, Email Capture". If every id is -1, the text stays empty but the layout is
		// still shown.
		for(Long fid : folderIds)
		{
            if(fid!=-1)
            {



                Folder f = new Folder(fid);
				if (StringUtils.isEmpty(f.getName())&&fid==997L ) {
					folder = "" + folder +(StringUtils.isEmpty(folder)?"": ", ")+ "Email Capture";
				}
           else {
                    folder = "" + folder +(StringUtils.isEmpty(folder)?"": ", ")+ f.getName();

                }


            }
		}
			((TextView)this.findViewById(R.id.foldername)).setText(folder);
			this.findViewById(R.id.folderlayout).setVisibility(View.VISIBLE);
		}
		LinearLayout namecontainer = (LinearLayout)this.findViewById(R.id.namecontainer);
		ArrayList<ScanItem> names = new ArrayList<ScanItem>();
		// Each section scans getAllItems() again and keeps only its own element types, in card
		// order.
		for(ScanItem s : this.card.getAllItems())
		{
			if(s.getType()==ScanItem.OcrElementType.OCRElementTypeFirstNameLastName)
				names.add(s);
		}
		// The name section is never hidden. With no name items it shows a single "No Name" row,
		// with the type label and image hidden.
		if(names.size()<=0)
		{
			View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_email_detail, null);

			((TextView)convertView.findViewById(R.id.value)).setText("No Name");
			convertView.findViewById(R.id.type).setVisibility(View.GONE);



			convertView.findViewById(R.id.img1).setVisibility(View.GONE);


			namecontainer.setVisibility(View.VISIBLE);
			namecontainer.addView(convertView);
		}
		else
		{
			int i = 0;
			for(ScanItem name : names)
			{
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_email_detail, null);
				
				
				String Element  = name.text;
				String type = name.customLabel;


				// The label is the item's customLabel if set, else the string resource from
				// labelRes, else the enum constant's name. Every section except social repeats
				// this rule.
				if(type==null){
					if(name.getType().labelRes!=null)
					{
						type = getString(name.getType().labelRes);
					}
					else
					{
						type = name.getType().toString();
					}
				}

				
				((TextView)convertView.findViewById(R.id.value)).setText(Element);

				((TextView)convertView.findViewById(R.id.type)).setText(type);
				convertView.findViewById(R.id.img1).setVisibility(View.GONE);
				// A separator goes under every row but the last. For 3 names, rows i=0 and i=1 get
				// one and i=2 does not, and a lone row never gets one.
				if(names.size()>1 && names.size()-1!=i)
				{
					convertView.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
				}
				i++;
				
				namecontainer.removeView(convertView);
				namecontainer.addView(convertView);
			}
			namecontainer.setVisibility(View.VISIBLE);
		}
		this.findViewById(R.id.namelayout).setVisibility(View.VISIBLE);
		
		LinearLayout companycontainer = (LinearLayout)this.findViewById(R.id.companycontainer);
		ArrayList<ScanItem> companyNames = new ArrayList<ScanItem>();
		for(ScanItem s : this.card.getAllItems())
		{
			if(s.getType()==ScanItem.OcrElementType.OCRElementTypeCompany)
				companyNames.add(s);
		}
		// When there are no company items, both the container and its outer layout are hidden.
		// Titles and departments below follow the same pattern.
		if(companyNames.size()<=0)
		{
			companycontainer.setVisibility(View.GONE);
			this.findViewById(R.id.companylayout).setVisibility(View.GONE);
		}
		else
		{
			int i = 0;
			for(ScanItem companyName : companyNames)
			{
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_email_detail, null);
				
				
				String Element  = companyName.text;
				String type = companyName.customLabel;

				if(type==null){
					if(companyName.getType().labelRes!=null)
					{
						type = getString(companyName.getType().labelRes);
					}
					else
					{
						type = companyName.getType().toString();
					}
				}
				
				((TextView)convertView.findViewById(R.id.value)).setText(Element);
				((TextView)convertView.findViewById(R.id.type)).setText(type);
				convertView.findViewById(R.id.img1).setVisibility(View.GONE);


				if(companyNames.size()>1 && companyNames.size()-1!=i)
				{
					convertView.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
				}
				i++;
				
				companycontainer.removeView(convertView);
				companycontainer.addView(convertView);
			}
			companycontainer.setVisibility(View.VISIBLE);
			this.findViewById(R.id.companylayout).setVisibility(View.VISIBLE);
		}
		
		LinearLayout titlecontainer = (LinearLayout)this.findViewById(R.id.titlecontainer);
		ArrayList<ScanItem> titles = new ArrayList<ScanItem>();
		for(ScanItem s : this.card.getAllItems())
		{
			if(s.getType()==ScanItem.OcrElementType.OCRElementTypeTitle)
			{
				
				titles.add(s);
			}
		}
		// Titles are built the same way as company names: one row per item, with the image hidden.
		if(titles.size()<=0)
		{
			titlecontainer.setVisibility(View.GONE);
			this.findViewById(R.id.titlelayout).setVisibility(View.GONE);
		}
		else
		{
			int i = 0;
			for(ScanItem title : titles)
			{
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_email_detail, null);
				
				
				String Element  = title.text;
				String type = title.customLabel;

				if(type==null){
					if(title.getType().labelRes!=null)
					{
						type = getString(title.getType().labelRes);
					}
					else
					{
						type = title.getType().toString();
					}
				}
				
				((TextView)convertView.findViewById(R.id.value)).setText(Element);

				((TextView)convertView.findViewById(R.id.type)).setText(type);
				convertView.findViewById(R.id.img1).setVisibility(View.GONE);
				if(titles.size()>1 && titles.size()-1!=i)
				{
					convertView.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
				}
				i++;
				
				titlecontainer.removeView(convertView);
				titlecontainer.addView(convertView);
			}
			titlecontainer.setVisibility(View.VISIBLE);
			this.findViewById(R.id.titlelayout).setVisibility(View.VISIBLE);
		}
		
		LinearLayout deptcontainer = (LinearLayout)this.findViewById(R.id.deptcontainer);
		ArrayList<ScanItem> depts = new ArrayList<ScanItem>();
		for(ScanItem s : this.card.getAllItems())
		{
			if(s.getType()==ScanItem.OcrElementType.OCRElementTypeDepartment)
				depts.add(s);
		}
		// Departments are built the same way, and the section is hidden when the list is empty.
		if(depts.size()<=0)
		{
			deptcontainer.setVisibility(View.GONE);
			this.findViewById(R.id.deptlayout).setVisibility(View.GONE);
		}
		else
		{
			int i = 0;
			for(ScanItem dept : depts)
			{
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_email_detail, null);
				
				
				String Element  = dept.text;
				String type = dept.customLabel;

				if(type==null){
					if(dept.getType().labelRes!=null)
					{
						type = getString(dept.getType().labelRes);
					}
					else
					{
						type = dept.getType().toString();
					}
				}
				
				((TextView)convertView.findViewById(R.id.value)).setText(Element);

				((TextView)convertView.findViewById(R.id.type)).setText(type);
				convertView.findViewById(R.id.img1).setVisibility(View.GONE);
				if(depts.size()>1 && depts.size()-1!=i)
				{
					convertView.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
				}
				i++;
				
				deptcontainer.removeView(convertView);
				deptcontainer.addView(convertView);
			}
			deptcontainer.setVisibility(View.VISIBLE);
			this.findViewById(R.id.deptlayout).setVisibility(View.VISIBLE);
		}
		
		LinearLayout phonecontainer = (LinearLayout)this.findViewById(R.id.phonecontainer);
		List<ScanItem> phones = this.card.getAllItems();
		ArrayList<ScanItem> finalPhones = new ArrayList<ScanItem>();
		for(ScanItem s : phones)
		{
			// Six phone types (cell, generic number, work, home, other, fax) go into one list.
			if(s.getType()==ScanItem.OcrElementType.OCRElementTypePhoneCell || s.getType()==ScanItem.OcrElementType.OCRElementTypePhoneNumber || s.getType()==ScanItem.OcrElementType.OCRElementTypePhoneWork || s.getType()==ScanItem.OcrElementType.OCRElementTypePhoneHome || s.getType()==ScanItem.OcrElementType.OCRElementTypePhoneOther || s.getType()==ScanItem.OcrElementType.OCRElementTypePhoneFax)
			{
				finalPhones.add(s);
			}
		}
		if(finalPhones.size()<=0)
		{
			phonecontainer.setVisibility(View.GONE);
			this.findViewById(R.id.phonelayout).setVisibility(View.GONE);
		}
		else
		{
			int i = 0;
			for(final ScanItem dept : finalPhones)
			{
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_phone_detail, null);
				
				
				final String Element  = dept.text;
				String type = dept.customLabel;

				if(type==null){
					if(dept.getType().labelRes!=null)
					{
						type = getString(dept.getType().labelRes);
					}
					else
					{
						type = dept.getType().toString();
					}
				}
				
				((TextView)convertView.findViewById(R.id.value)).setText(StringUtils.formatPhoneNumber(Element));
				((TextView)convertView.findViewById(R.id.type)).setText(""+type);
				
				// The shown number is passed through formatPhoneNumber, but both dial listeners
				// receive the raw item text.
				convertView.findViewById(R.id.img1).setOnClickListener(new DialPhoneClickListener(this, Element));
				convertView.findViewById(R.id.imgPhone).setOnClickListener(new DialExtensionClickListener(this, Element));

				// The row layout is chosen from the resolved label text. A label containing
				// "Mobile" shows the l2 group and hides the extension button, and any other label
				// shows the extension button. A custom or translated label without that word gets
				// the extension layout.
				if (type.contains("Mobile")){
					convertView.findViewById(R.id.l2).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.imgPhone).setVisibility(View.GONE);
				}else {
					convertView.findViewById(R.id.l2).setVisibility(View.GONE);
					convertView.findViewById(R.id.imgPhone).setVisibility(View.VISIBLE);
				}

				// img2 dials the same raw number as img1.
				convertView.findViewById(R.id.img2).setOnClickListener(new DialPhoneClickListener(this, Element));
				if(finalPhones.size()>1 && finalPhones.size()-1!=i)
				{
					convertView.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
				}
				i++;
				// The row itself gets a NoOpClickListener, so only the icons act on a phone row.
				convertView.setOnClickListener(new NoOpClickListener(this));
				phonecontainer.removeView(convertView);
				phonecontainer.addView(convertView);
			}
			phonecontainer.setVisibility(View.VISIBLE);
			this.findViewById(R.id.phonelayout).setVisibility(View.VISIBLE);
		}
		
		LinearLayout emailcontainer = (LinearLayout)this.findViewById(R.id.emailcontainer);
		ArrayList<ScanItem> emails = new ArrayList<ScanItem>();
		for(ScanItem s : this.card.getAllItems())
		{
			// Work, home and generic email types are grouped into one section.
			if(s.getType()==ScanItem.OcrElementType.OCRElementTypeEmailWork || s.getType()==ScanItem.OcrElementType.OCRElementTypeEmailHome || s.getType()==ScanItem.OcrElementType.OCRElementTypeEmailAddress)
				emails.add(s);
		}
		if(emails.size()<=0)
		{
			emailcontainer.setVisibility(View.GONE);
			this.findViewById(R.id.emaillayout).setVisibility(View.GONE);
		}
		else
		{
			int i = 0;
			for(final ScanItem dept : emails)
			{
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_email_detail, null);
				
				
				String Element  = dept.text;
				String type = dept.customLabel;


				if(type==null){
					if(dept.getType().labelRes!=null)
					{
						type = getString(dept.getType().labelRes);
					}
					else
					{
						type = dept.getType().toString();
					}
				}
				
				((TextView)convertView.findViewById(R.id.value)).setText(Element);
				((TextView)convertView.findViewById(R.id.type)).setText(""+type);
				
				// Only img1 acts on an email row: it passes the address to EmailClickListener.
				convertView.findViewById(R.id.img1).setOnClickListener(new EmailClickListener(this, Element));
				if(emails.size()>1 && emails.size()-1!=i)
				{
					convertView.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
				}
				i++;
				
				emailcontainer.removeView(convertView);
				emailcontainer.addView(convertView);
			}
			emailcontainer.setVisibility(View.VISIBLE);
			this.findViewById(R.id.emaillayout).setVisibility(View.VISIBLE);
		}
		
		LinearLayout webcontainer = (LinearLayout)this.findViewById(R.id.webcontainer);
		ArrayList<ScanItem> webs = new ArrayList<ScanItem>();
		for(ScanItem s : this.card.getAllItems())
		{
			if(s.getType()==ScanItem.OcrElementType.OCRElementTypeURL)
				webs.add(s);
		}
		if(webs.size()<=0)
		{
			webcontainer.setVisibility(View.GONE);
			this.findViewById(R.id.weblayout).setVisibility(View.GONE);
		}
		else
		{
			int i = 0;
			for(ScanItem dept : webs)
			{
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_email_detail, null);
				
				
				String Element  = dept.text;
				String type = dept.customLabel;

				if(type==null){
					if(dept.getType().labelRes!=null)
					{
						type = getString(dept.getType().labelRes);
					}
					else
					{
						type = dept.getType().toString();
					}
				}
				
				((TextView)convertView.findViewById(R.id.value)).setText(Element);

				((TextView)convertView.findViewById(R.id.type)).setText(type);
				convertView.findViewById(R.id.img1).setVisibility(View.GONE);
				if(webs.size()>1 && webs.size()-1!=i)
				{
					convertView.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
				}
				i++;

				// The whole web row opens its text through UrlClickListener, and its icon is
				// hidden.
				convertView.setOnClickListener(new UrlClickListener(this, Element));
				
				webcontainer.removeView(convertView);
				webcontainer.addView(convertView);
			}
			webcontainer.setVisibility(View.VISIBLE);
			this.findViewById(R.id.weblayout).setVisibility(View.VISIBLE);
		}
		
		LinearLayout addresscontainer = (LinearLayout)this.findViewById(R.id.addresscontainer);

		// Address parts grouped by the item's group index, in the order street, city, state, zip code, country
		HashMap<Integer, ScanItem[]> tempMap = new HashMap<Integer, ScanItem[]>();
		for(ScanItem s : this.card.getAllItems())
		{
			ScanItem.OcrElementType itemType = s.getType();
			int part;
			if(itemType==ScanItem.OcrElementType.OCRElementTypeAddress || itemType==ScanItem.OcrElementType.OCRElementTypeAddressHome || itemType==ScanItem.OcrElementType.OCRElementTypeAddressWork)
			{
				part = 0;
			}
			else if(itemType==ScanItem.OcrElementType.OCRElementTypeCity || itemType==ScanItem.OcrElementType.OCRElementTypeCityHome || itemType==ScanItem.OcrElementType.OCRElementTypeCityWork)
			{
				part = 1;
			}
			else if(itemType==ScanItem.OcrElementType.OCRElementTypeState || itemType==ScanItem.OcrElementType.OCRElementTypeStateHome || itemType==ScanItem.OcrElementType.OCRElementTypeStateWork || itemType==ScanItem.OcrElementType.OCRElementTypeStateCodeUS)
			{
				part = 2;
			}
			else if(itemType==ScanItem.OcrElementType.OCRElementTypeCountry || itemType==ScanItem.OcrElementType.OCRElementTypeCountryHome || itemType==ScanItem.OcrElementType.OCRElementTypeCountryWork)
			{
				part = 4;
			}
			else if(itemType==ScanItem.OcrElementType.OCRElementTypeZipCode || itemType==ScanItem.OcrElementType.OCRElementTypeZipCodeHome || itemType==ScanItem.OcrElementType.OCRElementTypeZipCodeWork)
			{
				part = 3;
			}
			else
			{
				part = -1;
			}
			// Only the address part types get a slot. A later item with the same group and part
			// overwrites the earlier one in that slot.
			if(part>-1)
			{
				// The item's pageNumber is the group key, so all parts with equal pageNumber join
				// one address.
				int groupIndex = s.pageNumber;
				if(tempMap.containsKey(groupIndex))
				{
					tempMap.get(groupIndex)[part] = s;
					continue;
				}
				ScanItem[] parts = new ScanItem[5];
				parts[part] = s;
				tempMap.put(groupIndex, parts);
			}
		}

		// With no address parts at all, the address layout is hidden.
		if(tempMap.isEmpty()==true)
		{

			this.findViewById(R.id.addresslayout).setVisibility(View.GONE);
		}
		else
		{
			// Groups are read in HashMap order, so the order of address rows is not tied to the
			// pageNumber values.
			for(ScanItem[] tempaddresses : tempMap.values()){
				if(tempaddresses != null){

					StringBuilder addressBuilder = new StringBuilder();
					// The parts are joined in slot order with a newline after each one, and empty
					// slots are skipped. Example: street "1 Main St", city "Springfield", zip
					// "12345", no state or country gives "1 Main St\nSpringfield\n12345\n".
					for(ScanItem item : tempaddresses){
						if(item != null){
							addressBuilder.append(item.text);
							addressBuilder.append("\n");
						}
					}

					String Element  = addressBuilder.toString();
					View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_email_detail, null);
					((TextView)convertView.findViewById(R.id.value)).setText(Element);

					// Address rows show no type label and no image.
					convertView.findViewById(R.id.type).setVisibility(View.GONE);
					convertView.findViewById(R.id.img1).setVisibility(View.GONE);

					addresscontainer.removeView(convertView);
					addresscontainer.addView(convertView);

				}
			}
			this.findViewById(R.id.addresslayout).setVisibility(View.VISIBLE);
		}
		
		LinearLayout socialcontainer = (LinearLayout)this.findViewById(R.id.socialcontainer);

		ArrayList<ScanItem> socials = new ArrayList<ScanItem>();
		for(ScanItem s : this.card.getAllItems())
		{
			// Skype, Twitter and LinkedIn items make up the social section.
			if(s.getType()==ScanItem.OcrElementType.OCRElementTypeSkype || s.getType()==ScanItem.OcrElementType.OCRElementTypeTwitter || s.getType()== ScanItem.OcrElementType.OCRElementTypeLinkedin)
				socials.add(s);
		}
		if(socials.size()<=0)
		{
			socialcontainer.setVisibility(View.GONE);
			this.findViewById(R.id.sociallayout).setVisibility(View.GONE);
		}
		else
		{
			int i = 0;
			for(ScanItem dept : socials)
			{
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_card_email_detail, null);
				
				
				String Element  = dept.text;
				// The social label always comes from labelRes, and custom labels are ignored. The
				// same label and the text are passed to SocialLinkClickListener on row click.
				String type = getString(dept.getType().labelRes);
				
				((TextView)convertView.findViewById(R.id.value)).setText(Element);


				((TextView)convertView.findViewById(R.id.type)).setText(type);
				convertView.findViewById(R.id.img1).setVisibility(View.GONE);
				if(socials.size()>1 && socials.size()-1!=i)
				{
					convertView.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
				}
				i++;

				convertView.setOnClickListener(new SocialLinkClickListener(this, type, Element));
				
				socialcontainer.removeView(convertView);
				socialcontainer.addView(convertView);
			}
			socialcontainer.setVisibility(View.VISIBLE);
			this.findViewById(R.id.sociallayout).setVisibility(View.VISIBLE);
		}
		
		// Pager list: the front side first, then the back, each only if its image file exists.
		// When the front has an image it is page 0.
		ArrayList<BusinessCard> cards = new ArrayList<BusinessCard>();
		if(this.card != null && this.card.findImageFile().exists()){
			cards.add(card);
		}
		if(this.backCard != null && this.backCard.findImageFile().exists()){
			cards.add(backCard);
		}
		
		// The image area is hidden when neither side has an image file, but the adapter below is
		// still set with the empty list.
		if(cards.size()==0)
		{
			findViewById(R.id.rlImages).setVisibility(View.GONE);	
		}
		else
		{
			findViewById(R.id.rlImages).setVisibility(View.VISIBLE);
		}

		// Each resume installs a new adapter in place of the previous one. ShowCardCallback wraps
		// this activity.
		viewPager.setAdapter(new CardImageAdapter(activity, cards, new ShowCardCallback(this), null));

		pagerIndicator.attachToPager(viewPager, new RecyclerViewAttacher());
		// PagerSnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
		// already has a fling listener. That is the case from the second onResume on, because the
		// same viewPager is reused, and the catch lets later resumes finish.
		try {
			new PagerSnapHelper().attachToRecyclerView(viewPager);
		}catch (Exception e){}
	}



	public ScrollingPagerIndicator pagerIndicator;
	public RecyclerView viewPager;
	public boolean pending=false;
	/**
	 * Other side of the card. It is set only when getOtherSideId() is non-null and is reset each
	 * onResume.
	 */
	public BusinessCard backCard;
	/**
	 * Folder id from the intent, 0 when the extra is missing.
	 */
	public long folderId;
	public long checkedFolderId=-1;

	/**
	 * Opens the contact URI with ACTION_VIEW. The system picks the app that shows it.
	 */
	public final void openContact(Uri contactUri){
		startActivity(new Intent(Intent.ACTION_VIEW, contactUri));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts request code 1001 (started by the nab button) and 1002. The URI from
		// data.getData() is handed to card.setContactUri, and nothing happens when no data, no URI
		// or no card is present.
		if (requestCode == 1001 || requestCode==1002) {
			if (data != null) {
				Uri result = data.getData();
				if (result != null && card != null) {
					card.setContactUri(result);
				}
			}
		}
	}

	/**
	 * Callback hook with an empty body, so calling it has no effect.
	 */
	public void onBaseCallback() {
	}
}
