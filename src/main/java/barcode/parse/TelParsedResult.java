package barcode.parse;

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
  public String a() {
    StringBuilder result = new StringBuilder(20);
    b(number, result);
    b(null, result);
    return result.toString();
  }

}
