/*
 * Marker class with no fields, so only its type carries meaning.
 */
package com.example.myapplication.mvvm.model.event

class GoLikeTabEvent {
}
