/*
 * Carries no data; its class identity is the whole message.
 */
package com.example.myapplication.mvvm.model.event

class LikeListEvent {
}
