/*
 * Exception carrying the BackupBookChoice list; its fixed message asks the user to pick one book.
 */
package ir.telraren.app.domain.license

class BackupBookSelectionRequiredException(
    val books: List<BackupBookChoice>
) : Exception("در نسخه رایگان فقط می‌توانید یک دفتر داشته باشید. دفتر مورد نظر را انتخاب کنید.")
