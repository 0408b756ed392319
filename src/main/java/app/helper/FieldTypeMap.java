package app.helper;

import app.cards.ScanItem;

public class FieldTypeMap
{
	// Maps the OCR address element types to the address kinds 1, 2 and 3
	public static final int[] ocrTypeIndex;
	// Maps the phone and e-mail element types to the cases 1-9 of ContactTypeHelper; others read as 0
	public static final int[] INDEX;
	
	static
	{
		// Length 72 caps the ordinals that can be mapped; every unmapped type reads as 0.
		ocrTypeIndex = new int[72];
		ocrTypeIndex[ScanItem.OcrElementType.OCRElementTypeAddress.ordinal()] = 1;
		ocrTypeIndex[ScanItem.OcrElementType.OCRElementTypeAddressHome.ordinal()] = 2;
		try
		{
			ocrTypeIndex[ScanItem.OcrElementType.OCRElementTypeAddressWork.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		INDEX = new int[72];
		INDEX[ScanItem.OcrElementType.OCRElementTypePhoneCell.ordinal()] = 1;
		INDEX[ScanItem.OcrElementType.OCRElementTypePhoneWork.ordinal()] = 2;
		INDEX[ScanItem.OcrElementType.OCRElementTypePhoneHome.ordinal()] = 3;
		INDEX[ScanItem.OcrElementType.OCRElementTypePhoneNumber.ordinal()] = 4;
		INDEX[ScanItem.OcrElementType.OCRElementTypePhoneFax.ordinal()] = 5;
		INDEX[ScanItem.OcrElementType.OCRElementTypePhoneOther.ordinal()] = 6;
		INDEX[ScanItem.OcrElementType.OCRElementTypeEmailWork.ordinal()] = 7;
		INDEX[ScanItem.OcrElementType.OCRElementTypeEmailHome.ordinal()] = 8;
		INDEX[ScanItem.OcrElementType.OCRElementTypeEmailAddress.ordinal()] = 9;
	}
}
