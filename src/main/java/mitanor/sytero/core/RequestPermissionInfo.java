/*
 * Holds the data for a permission request: one getter and one setter per field. Nothing is
 * checked, defaulted or copied, so a field that was never set is null and the array given to
 * setPermissionArr is the same array that getPermissionArr returns.
 */
package mitanor.sytero.core;

/**
 * What to request and the texts of the two explanation dialogs: the first one before asking when
 * the system says an explanation is due, the "again" one after a refusal.
 */
public class RequestPermissionInfo {
    /**
     * The permission names to request; later changes to this array are seen through
     * getPermissionArr.
     */
    private String[] permissionArr;
    /**
     * The only title field; the "again" dialog has no title of its own here.
     */
    private String permissionTitle;
    /**
     * The message of the first explanation dialog, shown before asking.
     */
    private String permissionMessage;
    /**
     * Button texts of the first dialog, for refusing and for going on with the request.
     */
    private String permissionCancelText;
    private String permissionSureText;
    /**
     * The "agin" fields are the texts of the dialog shown after a refusal, kept apart from the
     * first dialog's texts.
     */
    private String aginPermissionMessage;
    private String aginPermissionCancelText;
    private String aginPermissionSureText;

    public String[] getPermissionArr() {
        return permissionArr;
    }

    public void setPermissionArr(String[] permissionArr) {
        this.permissionArr = permissionArr;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public void setPermissionTitle(String permissionTitle) {
        this.permissionTitle = permissionTitle;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }

    public void setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
    }

    public String getPermissionCancelText() {
        return permissionCancelText;
    }

    public void setPermissionCancelText(String permissionCancelText) {
        this.permissionCancelText = permissionCancelText;
    }

    public String getPermissionSureText() {
        return permissionSureText;
    }

    public void setPermissionSureText(String permissionSureText) {
        this.permissionSureText = permissionSureText;
    }

    public String getAginPermissionMessage() {
        return aginPermissionMessage;
    }

    public void setAginPermissionMessage(String aginPermissionMessage) {
        this.aginPermissionMessage = aginPermissionMessage;
    }

    public String getAginPermissionCancelText() {
        return aginPermissionCancelText;
    }

    public void setAginPermissionCancelText(String aginPermissionCancelText) {
        this.aginPermissionCancelText = aginPermissionCancelText;
    }

    public String getAginPermissionSureText() {
        return aginPermissionSureText;
    }

    public void setAginPermissionSureText(String aginPermissionSureText) {
        this.aginPermissionSureText = aginPermissionSureText;
    }
}
