package address;

/**
 * Names the web-site step of the card scan in the log; the step itself is in BusinessCardScanner.
 */
public final class WebsiteProcessor {
}
