package dialogs;

/**
 * What a tap on an entry of the card summary's result list does.
 */
public enum ContactAction {
	CALL, EMAIL, SOCIAL, ADDRESS
}
