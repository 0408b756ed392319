package address;

/**
 * Names the job-title step of the card scan in the log; the step itself is in BusinessCardScanner.
 */
public final class JobTitleProcessor {
}
