package barcode.parse;

/**
 * Represents a parsed result that encodes an SMS message, including recipients, subject
 * and body text.
 */
public final class SmsParsedResult extends ParsedResult {

  public final String[] recipients;
  public final String subject;
  public final String body;

  public SmsParsedResult(String smsURI, String number, String vie, String body) {
    this(new String[] {smsURI}, null, null, body);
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
  public String a() {
    StringBuilder result = new StringBuilder(100);
    c(recipients, result);
    b(subject, result);
    b(body, result);
    return result.toString();
  }
}
