package galtanor.settings

class GaltaNorSettingsManager private constructor() {
    val settings = Settings()

    class Settings {
        var show_new_loading: Boolean = false
    }

    companion object {
        private val instance = GaltaNorSettingsManager()

        fun getInstance(): GaltaNorSettingsManager = instance
    }
}
