/*
 * Shares a business card through the system chooser as one ACTION_SEND_MULTIPLE intent. Each
 * side's vCard is written into the cache folder and, like the card images, is handed out as a
 * FileProvider content Uri. When the card has another side, that card is built from its id and
 * adds its own image and vCard. Streams are ordered images first, then vCards.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;

import app.cards.BusinessCard;
import app.cards.NameParser;
import app.vcard.VCard;
import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class CardShareHelper
{
	
	public static void shareContact(Context context, @NonNull BusinessCard card,
			@StringRes int shareTitleRes, @NonNull String shareMessage, @StringRes int chooserTitleRes)
	{
		File cacheFolder = ScanBizCardApplication.getCacheFolder();
		VCard vCard = new VCard(card);
		Uri uriForVCard, uriForOtherVCard;
		// The file is named vcard_ plus the card id, for example vcard_42.vcf, so sharing the same
		// card again overwrites the earlier file.
		File temp = new File(cacheFolder, TextBuilder.newBuilder("vcard_").append(card.cardId).append(".vcf").toString());
		try
		{
			try (FileOutputStream outputStream = new FileOutputStream(temp))
			{
				outputStream.write(vCard.build().getBytes(StandardCharsets.UTF_8));
			}
			// A failed write or a missing file leaves this null, and the share goes ahead without
			// this vCard.
			uriForVCard = temp.isFile() ? FileProvider.getUriForFile(context, AppSettings.fileAuthority, temp) : null;
		}
		catch (IOException e)
		{
			Log.e("GeneralUtils", "sendToFriend: ", e);
			uriForVCard = null;
		}
		
		ArrayList<Uri> streamList = new ArrayList<>();
		temp = card.getImageFile();
		// temp is reused for the image; a card without an image file adds no stream.
		if (temp != null)
		{
			streamList.add(FileProvider.getUriForFile(context, AppSettings.fileAuthority, temp));
		}
		BusinessCard otherSide = null;
		Long otherSideId = card.getOtherSideId();
		if (otherSideId != null)
		{
			otherSide = new BusinessCard(otherSideId);
			temp = otherSide.getImageFile();
			if (temp != null)
			{
				streamList.add(FileProvider.getUriForFile(context, AppSettings.fileAuthority, temp));
			}
			temp = new File(cacheFolder, "vcard_" + String.valueOf(otherSideId) + ".vcf");
			try
			{
				try (FileOutputStream outputStream = new FileOutputStream(temp))
				{
					outputStream.write(new VCard(otherSide).build().getBytes(StandardCharsets.UTF_8));
				}
				uriForOtherVCard = temp.isFile() ? FileProvider.getUriForFile(context, AppSettings.fileAuthority, temp) : null;
			}
			catch (IOException e)
			{
				Log.e("GeneralUtils", "sendToFriend: ", e);
				uriForOtherVCard = null;
			}
		}
		else
		{
			uriForOtherVCard = null;
		}
		if (uriForVCard != null)
		{
			streamList.add(uriForVCard);
		}
		if (uriForOtherVCard != null)
		{
			streamList.add(uriForOtherVCard);
		}
		
		String name = new NameParser(card).rawName;
		// Falls back to the other side's name only when this card's name is empty and the other
		// side has a non-null name.
		if (StringUtils.isEmpty(name) && otherSide != null)
		{
			if (new NameParser(otherSide).rawName != null)
			{
				name = new NameParser(otherSide).rawName;
			}
		}
		Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
		share.setType("text/plain");
		share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streamList);
		StringBuilder shareTitle = new StringBuilder(context.getResources().getString(shareTitleRes));
		// A blank name leaves the subject as the title alone; otherwise the title is followed by a
		// spaced dash and the name.
		if (name != null && name.trim().length() > 0)
		{
			shareTitle.append(" - ");
			shareTitle.append(name);
		}
		share.putExtra(Intent.EXTRA_SUBJECT, shareTitle.toString());
		// The body is shareMessage, a newline and the send_to_friend_body string, joined through
		// TextBuilder.join, then a newline and the store listing link.
		share.putExtra(Intent.EXTRA_TEXT,
				TextBuilder.join("\n", shareMessage + "\n"
						+ context.getResources().getString(R.string.send_to_friend_body))
						.append("\n").append("https://play.google.com/store/apps/details?id=com.example.cardscanner&hl=en").toString());
		context.startActivity(Intent.createChooser(share, context.getResources().getString(chooserTitleRes)));
	}
	
}
