package app.helper;

import app.cards.ScanItem;

public class FieldTypeMap
{
	// Maps the OCR address element types to the address kinds 1, 2 and 3
	public static final int[] ocrTypeIndex;
	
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
	}
}
