/*
 * Turns smsto: or mmsto: text, in lower or upper case, into ZXing's SMSParsedResult holding one
 * number and an optional body; any other text yields null.
 */
package barcode.parse;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;

/**
 * Parses an "smsto:" or "mmsto:" result into a number and an optional body.
 */
public final class SmsResultParser extends ResultParser {

  @Override
  public ParsedResult parse(Result result) {
    String rawText = getMassagedText(result);
    boolean smsURI = rawText.startsWith("smsto:") ||
                     rawText.startsWith("SMSTO:") ||
                     rawText.startsWith("mmsto:") ||
                     rawText.startsWith("MMSTO:");
    if (!smsURI) {
      return null;
    }
    // Each accepted prefix is six characters long.
    String number = rawText.substring(6);
    // Only the first colon splits, so smsto:555:a:b gives number 555 and body a:b; without a colon
    // the body stays null.
    int bodyStart = number.indexOf(':');
    String body;
    if (bodyStart >= 0) {
      body = number.substring(bodyStart + 1);
      number = number.substring(0, bodyStart);
    } else {
      body = null;
    }
    return new SMSParsedResult(number, null, null, body);
  }

}
