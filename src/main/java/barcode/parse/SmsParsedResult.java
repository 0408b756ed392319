/*
 * Holds an SMS message's recipients, subject and body as a ZXing result of type SMS; the
 * single-number constructor wraps its number in a one-element array and delegates to the array
 * constructor.
 */
package barcode.parse;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Represents a parsed result that encodes an SMS message, including recipients, subject
 * and body text.
 */
public final class SmsParsedResult extends ParsedResult {

  public final String[] recipients;
  public final String subject;
  public final String body;

  public SmsParsedResult(String number, String via, String subject, String body) {
    this(new String[] {number}, null, null, body);
  }

  public SmsParsedResult(String[] recipients,
                         String[] ccs,
                         String subject,
                         String body) {
    super(ParsedResultType.SMS);
    this.recipients = recipients;
    this.subject = subject;
    this.body = body;
  }

  @Override
  public String getDisplayResult() {
    // maybeAppend skips null or empty values and separates the rest with newlines, so recipients
    // {"123"} with body "hi" display as 123 and hi on two lines.
    StringBuilder result = new StringBuilder(100);
    maybeAppend(recipients, result);
    maybeAppend(subject, result);
    maybeAppend(body, result);
    return result.toString();
  }
}
