package ir.telraren.app.feature.students

// Maps a lazy list index to the content type of the item at that position.
private class StudentsItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * The result may be null; an index outside items throws on lookup.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
