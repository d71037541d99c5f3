/*
 * submit() runs the repository call on a background scope and posts its text outcome to LiveData
 * that the screen observes. The scope is cancelled when the view model is cleared.
 */
package com.logic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.source.FeedbackRepository
import com.app.bean.FeedbackRequest
import com.app.bean.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Sends feedback through the repository and publishes the outcome as text: the server's reply on
 * success, the error message on failure.
 */
class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {

    /**
     * SupervisorJob keeps one failed submission from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val result = MutableLiveData<String>()

    fun resultData(): LiveData<String> = result

    fun submit(bean: FeedbackRequest) {
        scope.launch {
            // Runs on an IO thread, so the results use postValue rather than setting value.
            when (val res = repository.feedback(bean)) {
                is Resource.Success -> result.postValue(res.data)
                is Resource.Error -> result.postValue(res.exception.message ?: res.exception.toString())
            }
        }
    }

    /**
     * Cancels any submission still running, and its result is not posted.
     */
    override fun onCleared() {
        scope.cancel()
    }
}
