/*
 * Empty marker class; receivers can act only on its type.
 */
package com.example.myapplication.mvvm.model.event

class GoPlayTabEvent {
}
