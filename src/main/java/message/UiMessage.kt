package message

/** Handed to BaseBindingFragment.onAttachBinding once the binding is attached. */
class UiMessage
