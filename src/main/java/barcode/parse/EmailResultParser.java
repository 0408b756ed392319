/*
 * Recognizes scanned text that starts with smtp: in lower or upper case and returns ZXing's own
 * SMTP parse of the same result; any other text yields null so another parser can be tried.
 */
package barcode.parse;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMTPResultParser;

/**
 * Parses an "smtp:" result into an email address, subject and body.
 */
public final class EmailResultParser extends ResultParser {

  @Override
  public ParsedResult parse(Result result) {
    String rawText = getMassagedText(result);
    boolean smtp = rawText.startsWith("smtp:") || rawText.startsWith("SMTP:");
    if (!smtp) {
      return null;
    }
    // Both accepted prefixes are five characters, so the address starts at index 5.
    String emailAddress = rawText.substring(5);
    String subject = null;
    String body = null;
    int bodyStart = emailAddress.indexOf(':');
    if (bodyStart >= 0) {
      subject = emailAddress.substring(bodyStart + 1);
      emailAddress = emailAddress.substring(0, bodyStart);
      bodyStart = subject.indexOf(':');
      if (bodyStart >= 0) {
        body = subject.substring(bodyStart + 1);
        subject = subject.substring(0, bodyStart);
      }
    }
    return new SMTPResultParser().parse(result);
  }

}
