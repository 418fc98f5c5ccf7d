/*
 * Exception whose Persian message asks for the backup password to restore.
 */
package ir.telraren.app.data.security

class BackupPasswordRequiredException :
    IllegalStateException("برای بازیابی این فایل باید رمز پشتیبان را وارد کنید")
