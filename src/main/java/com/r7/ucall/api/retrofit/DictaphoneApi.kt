/*
 * Declares the dictaphone endpoints for voice records and their summarizations, diarizations and
 * speakers, each returning an RxJava Single. None takes an access-token parameter, so any
 * authentication headers must come from the client's interceptors. Deletes returning
 * Response<Unit> report success only through the HTTP status, while the bulk delete posts a
 * DeleteRecordsBody and gets back a DeletedRecordsDto.
 */
package com.r7.ucall.api.retrofit

import com.r7.ucall.models.dictaphone.CreateDiarizationBody
import com.r7.ucall.models.dictaphone.CreateRecordRequestBody
import com.r7.ucall.models.dictaphone.CreateSummarizationBody
import com.r7.ucall.models.dictaphone.DeleteRecordsBody
import com.r7.ucall.models.dictaphone.DeletedRecordsDto
import com.r7.ucall.models.dictaphone.DiarizationContentDto
import com.r7.ucall.models.dictaphone.DiarizationDto
import com.r7.ucall.models.dictaphone.SpeakerDetailsDto
import com.r7.ucall.models.dictaphone.SpeakerDto
import com.r7.ucall.models.dictaphone.SpeakerListDto
import com.r7.ucall.models.dictaphone.SummarizationDto
import com.r7.ucall.models.dictaphone.SummarizationTypeList
import com.r7.ucall.models.dictaphone.UpdateRecordRequestBody
import com.r7.ucall.models.dictaphone.UpdateSpeakerRequestBody
import com.r7.ucall.models.dictaphone.VoiceRecordDto
import com.r7.ucall.models.dictaphone.VoiceRecordListDto
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DictaphoneApi {

    /**
     * Creating a summarization or a diarization is a separate POST from creating the record
     * itself.
     */
    @POST("api/dictaphone/records")
    fun createRecord(@Body body: CreateRecordRequestBody): Single<VoiceRecordDto>

    @POST("api/dictaphone/summarizations")
    fun createSummarization(@Body body: CreateSummarizationBody): Single<SummarizationDto>

    @POST("api/dictaphone/diarizations")
    fun createDiarizations(@Body body: CreateDiarizationBody): Single<DiarizationDto>

    /**
     * PUT sends the whole UpdateRecordRequestBody for the record named by id in the path.
     */
    @PUT("api/dictaphone/records/{id}")
    fun updateRecord(
        @Path("id") id: Long,
        @Body body: UpdateRecordRequestBody
    ): Single<VoiceRecordDto>

    @PUT("api/dictaphone/speakers/{id}")
  fun updateSpeaker(
        @Path("id") id: Long,
        @Body body: UpdateSpeakerRequestBody
    ): Single<SpeakerDto>

    @DELETE("api/dictaphone/records/{id}")
    fun deleteRecord(@Path("id") id: Long): Single<Response<Unit>>

    /**
     * records/all is a literal segment, distinct from the records/{id} template that deleteRecord
     * uses.
     */
    @DELETE("api/dictaphone/records/all")
    fun deleteAllRecords(): Single<Response<Unit>>

    @POST("api/dictaphone/records/bulk-delete")
    fun deleteRecords(@Body body: DeleteRecordsBody): Single<DeletedRecordsDto>

    @DELETE("api/dictaphone/summarizations/{id}")
    fun deleteSummarizationById(@Path("id") id: Long): Single<Response<Unit>>

    @DELETE("api/dictaphone/diarizations/{id}")
    fun deleteDiarization(@Path("id") id: Long): Single<Response<Unit>>

    /**
     * Kotlin callers may omit page and size, which then go out as page=0&size=10; contains and
     * sort are always sent.
     */
    @GET("api/dictaphone/records")
    fun getRecords(
        @Query("contains") query: String,
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 10,
        @Query("sort") sort: String
    ): Single<VoiceRecordListDto>

    @GET("api/dictaphone/diarizations/{id}")
    fun getDiarizationById(@Path("id") id: Long): Single<DiarizationDto>

    /**
     * The content is fetched separately from the diarization metadata that getDiarizationById
     * returns.
     */
    @GET("api/dictaphone/diarizations/{id}/content")
      fun getDiarizationContent(
        @Path("id") diarizationId: Long
    ): Single<DiarizationContentDto>

    @GET("api/dictaphone/speakers")
   fun getSpeakers(
        @Query("diarizationId") diarizationId: Long,
        @Query("size") size: Int
    ): Single<SpeakerListDto>

    /**
     * With the defaults, the request asks for page 0 with size 30.
     */
    @GET("api/dictaphone/summarization-types")
    fun getSummarizationTypes(
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 30
    ): Single<SummarizationTypeList>

    /**
     * start is sent as a Double, and topLimit and bottomLimit default to 10 each, so a call giving
     * only id and start sends topLimit=10&bottomLimit=10.
     */
    @GET("api/dictaphone/messages/around")
     fun getDiarizationMessagesAround(
        @Query("diarizationId") id: Long,
        @Query("start") start: Double,
        @Query("topLimit") topLimit: Int = 10,
        @Query("bottomLimit") bottomLimit: Int = 10
    ): Single<List<SpeakerDetailsDto>>

    @GET("api/dictaphone/summarizations/{id}")
    fun getSummarizationById(@Path("id") id: Long): Single<SummarizationDto>
}
