package message

/** Parameter type of BaseBindingFragment.onAttachBinding, which passes null. */
class UiMessage
