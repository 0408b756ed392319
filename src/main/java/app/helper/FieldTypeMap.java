/*
 * Two lookup tables indexed by ScanItem.OcrElementType ordinal, filled once when the class
 * initializes; any ordinal not assigned below reads 0.
 */
package app.helper;

import app.cards.ScanItem;

public class FieldTypeMap
{
	// Maps the OCR address element types to the address kinds 1, 2 and 3
	public static final int[] ocrTypeIndex;
	// Maps the phone and e-mail element types to the cases 1-9 of ContactTypeHelper; others read as 0
	public static final int[] contactTypeIndex;
	
	static
	{
		// The 72 slots must exceed every ordinal used, or class initialization throws
		// ArrayIndexOutOfBoundsException.
		ocrTypeIndex = new int[72];
		ocrTypeIndex[ScanItem.OcrElementType.OCRElementTypeAddress.ordinal()] = 1;
		ocrTypeIndex[ScanItem.OcrElementType.OCRElementTypeAddressHome.ordinal()] = 2;
		// Catching NoSuchFieldError lets initialization finish with the work-address slot left at
		// 0 if that enum constant is absent at run time.
		try
		{
			ocrTypeIndex[ScanItem.OcrElementType.OCRElementTypeAddressWork.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		// This table has the same size as ocrTypeIndex and the same limit on ordinals.
		contactTypeIndex = new int[72];
		contactTypeIndex[ScanItem.OcrElementType.OCRElementTypePhoneCell.ordinal()] = 1;
		contactTypeIndex[ScanItem.OcrElementType.OCRElementTypePhoneWork.ordinal()] = 2;
		contactTypeIndex[ScanItem.OcrElementType.OCRElementTypePhoneHome.ordinal()] = 3;
		contactTypeIndex[ScanItem.OcrElementType.OCRElementTypePhoneNumber.ordinal()] = 4;
		contactTypeIndex[ScanItem.OcrElementType.OCRElementTypePhoneFax.ordinal()] = 5;
		contactTypeIndex[ScanItem.OcrElementType.OCRElementTypePhoneOther.ordinal()] = 6;
		contactTypeIndex[ScanItem.OcrElementType.OCRElementTypeEmailWork.ordinal()] = 7;
		contactTypeIndex[ScanItem.OcrElementType.OCRElementTypeEmailHome.ordinal()] = 8;
		contactTypeIndex[ScanItem.OcrElementType.OCRElementTypeEmailAddress.ordinal()] = 9;
	}
}
