/*
 * Keeps the application context in a static field and defines three screens: a spinner shown while
 * StartupUrlTask runs, a WebView opening the URL from its intent, and a text page showing
 * R.string.information.
 */
package com.ligasport24.betwinstavka

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import unnamed.StartupUrlTask

class App : Application()
{
    override fun onCreate()
    {
        super.onCreate()
        // Set here, so App.context throws if it is read before the Application is created.
        context = this
    }

    companion object
    {
        lateinit var context: Context
    }
}

class LoadingActivity : Activity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        StartupUrlTask(this).execute()
    }
}

class MyCustomView : Activity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The intent must carry a string extra "data"; without it the cast throws.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("data") as String) })
    }
}

class InformationActivity : Activity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.information) })
    }
}
