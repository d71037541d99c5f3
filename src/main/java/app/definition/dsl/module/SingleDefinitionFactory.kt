package app.definition.dsl.module

import app.data.source.FeedbackRepository
import org.koin.core.definition.Definition

/**
 * 매개변수가 있는 이유는 inject 시 params 전달이 가능하기 때문
 * koin 에서는 해당과 같이 Definition 함수를 제공한다.
 */
val SingleDefinitionFactory: Definition<FeedbackRepository> = {
    FeedbackRepository(get()) // object 생성
}
