/*
 * Thrown when a backup cannot be decrypted, with a Persian wrong-password message.
 */
package ir.telraren.app.data.security

class BackupPasswordInvalidException :
    IllegalStateException("رمز پشتیبان نادرست است")
