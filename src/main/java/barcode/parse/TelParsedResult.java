/*
 * Holds a telephone number as a ZXing result of type TEL; only the number argument is kept, and
 * the display text is that number, or empty when it is null or empty.
 */
package barcode.parse;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Represents a telephone number result.
 */
public final class TelParsedResult extends ParsedResult {

  public final String number;

  public TelParsedResult(String number, String tel, String title) {
    super(ParsedResultType.TEL);
    this.number = number;
  }

  @Override
  public String getDisplayResult() {
    StringBuilder result = new StringBuilder(20);
    maybeAppend(number, result);
    maybeAppend((String) null, result);
    return result.toString();
  }

}
