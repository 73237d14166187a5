package galtanor.theme

class GaltaNorThemeManager private constructor() {
    var themeColor: Int = 0xFFF24D6F.toInt()

    companion object {
        val instance = GaltaNorThemeManager()
    }
}
