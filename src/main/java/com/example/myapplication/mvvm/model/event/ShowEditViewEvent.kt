/*
 * Fieldless class; instances differ only by reference, since equals is not overridden.
 */
package com.example.myapplication.mvvm.model.event

class ShowEditViewEvent {

}
