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
import ud654u30c1u30b7u30a2u30c1ub2e4u30a2.u30c3u30b7u30c3ub2e4ub2e4ub2e4.u30c3ud654u30b7ub2e4u30a2

/**
 * Sends feedback through the repository and publishes the outcome as text: the server's reply on
 * success, the error message on failure.
 */
class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {

    private val scope = CoroutineScope(SupervisorJob() + u30c3ud654u30b7ub2e4u30a2.シ다ッ다())

    private val result = MutableLiveData<String>()

    fun resultData(): LiveData<String> = result

    fun submit(bean: FeedbackRequest) {
        scope.launch {
            when (val res = repository.feedback(bean)) {
                is Resource.Success -> result.postValue(res.data)
                is Resource.Error -> result.postValue(res.exception.message ?: res.exception.toString())
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
