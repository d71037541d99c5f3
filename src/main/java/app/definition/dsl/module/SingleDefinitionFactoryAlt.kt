package app.definition.dsl.module

import app.data.source.FeedbackRepository
import org.koin.core.definition.Definition

// single 정의: scope 에서 원격 소스를 받아 생성
val SingleDefinitionFactoryAlt: Definition<FeedbackRepository> = {
    FeedbackRepository(get()) // object 생성
}
