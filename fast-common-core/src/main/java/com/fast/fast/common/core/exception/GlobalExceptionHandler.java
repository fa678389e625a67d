/*
 * Servlet-only advice that turns exceptions thrown from controllers into a Result body. Each
 * handler fixes the HTTP status through @ResponseStatus, logs the exception, and chooses the body
 * code and message itself. For some handlers the body code differs from the HTTP status.
 * BindException and MethodArgumentNotValidException share one message builder. The Feign and SQL
 * handlers choose a message by searching the exception text for fixed substrings.
 */
package com.fast.fast.common.core.exception;

import cn.dev33.satoken.exception.DisableLoginException;
import cn.dev33.satoken.exception.NotLoginException;
import cn.dev33.satoken.exception.NotPermissionException;
import cn.dev33.satoken.exception.NotRoleException;

import com.fast.fast.common.base.constant.enums.HttpStatusEnum;
import com.fast.fast.common.base.exception.BizException;
import com.fast.fast.common.base.vo.Result;

import feign.FeignException;

import java.io.IOException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.List;

import javax.servlet.UnavailableException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.multipart.MaxUploadSizeExceededException;

import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.FORBIDDEN;
import static org.springframework.http.HttpStatus.INTERNAL_SERVER_ERROR;
import static org.springframework.http.HttpStatus.SERVICE_UNAVAILABLE;
import static org.springframework.http.HttpStatus.UNAUTHORIZED;
import static org.springframework.http.HttpStatus.UNSUPPORTED_MEDIA_TYPE;

/**
 * @ClassName GlobalExceptionHandler
 * @Description 全局异常处理
 **/

@RestControllerAdvice
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@Slf4j
public class GlobalExceptionHandler {
    /**
     * Used only to echo the limit in the upload error message. When the property is unset it reads
     * "10MB".
     */
    @Value("${spring.servlet.multipart.max-file-size:10MB}")
    private String maxFileSize;

    /**
     * 业务异常
     *
     * @param e the ex
     * @return Result<?>
     */
    @ExceptionHandler(value = {BizException.class})
    @ResponseStatus(INTERNAL_SERVER_ERROR)
    public Result<?> bizException(BizException e) {
        log.error("业务异常:{}", e.getMessage(), e);
        // The HTTP status is always 500, but the body code is the exception's own code when one is
        // set. Example: new BizException("x", 104) gives HTTP 500 with body code 104 and msg
        // "业务异常:x". Without a code, the body code comes from Result.error(), which is 500.
        return Result.error("业务异常:" + e.getMessage(), e.getCode() == null ? Result.error().getCode() : e.getCode());
    }


    /**
     * 空指针异常
     */
    @ExceptionHandler(value = {NullPointerException.class})
    @ResponseStatus(INTERNAL_SERVER_ERROR)
    public Result<?> nullPointerException(NullPointerException e) {
        log.error("空指针异常:{}", e.getMessage(), e);
        // The exception text is logged but replaced by a fixed message in the body.
        return Result.error("空指针异常");
    }

    /**
     * IO异常
     *
     * @return the result
     */
    @ExceptionHandler({IOException.class})
    @ResponseStatus(INTERNAL_SERVER_ERROR)
    public Result<?> ioException(IOException e) {
        log.error("IO异常:{}", e.getMessage(), e);
        return Result.error("IO异常");
    }

    /**
     * 非法参数异常
     *
     * @return the result
     */
    @ExceptionHandler({IllegalArgumentException.class})
    @ResponseStatus(BAD_REQUEST)
    public Result<?> illegalArgumentException(IllegalArgumentException e) {
        log.error("非法参数异常:{}", e.getMessage(), e);
        // HTTP status and body code are both 400; the body carries only a fixed message.
        return Result.error("非法参数异常", HttpStatusEnum.BAD_REQUEST.getCode());
    }

    /**
     * requestBody为空
     *
     * @return the result
     */
    @ExceptionHandler({HttpMessageNotReadableException.class})
    @ResponseStatus(BAD_REQUEST)
    public Result<?> httpMessageNotReadableException(HttpMessageNotReadableException e) {
        log.error("400异常:{}", HttpStatusEnum.REQUEST_BODY_IS_MISSING.getMsg(), e);
        // Any unreadable body, whether missing or malformed JSON, gets the same fixed 400 message.
        return Result.error(HttpStatusEnum.REQUEST_BODY_IS_MISSING.getMsg(), HttpStatusEnum.REQUEST_BODY_IS_MISSING.getCode());
    }

    /**
     * 非法参数异常
     * 处理表单验证不通过错误
     *
     * @return the result
     */
    @ExceptionHandler(BindException.class)
    @ResponseStatus(BAD_REQUEST)
    public Result<?> bindExceptionHandler(BindException e) {
        // Spring picks the most specific handler. MethodArgumentNotValidException is a
        // BindException subtype, so it reaches its own handler below, which builds the message
        // with the same method.
        return getRequestParamsException(e);
    }

    /**
     * Joins every field error as field:message, separated by ", ", after a fixed prefix. Example:
     * errors on name ("不能为空") and age ("必须大于0") give "请求参数校验失败.name:不能为空, age:必须大于0". With no
     * field errors only the prefix remains.
     */
    private Result<?> getRequestParamsException(BindException e) {
        StringBuilder sb = new StringBuilder("请求参数校验失败.");
        List<FieldError> fieldErrors = e.getBindingResult().getFieldErrors();
        for (int i = 0; i < fieldErrors.size(); i++) {
            sb.append(fieldErrors.get(i).getField()).append(":").append(fieldErrors.get(i).getDefaultMessage());
            // Skipping the separator after the last element avoids a trailing ", ".
            if (i != fieldErrors.size() - 1) {
                sb.append(", ");
            }
        }
        String msg = sb.toString();
        log.error("400异常:{}", msg, e);
        return Result.error(msg, HttpStatusEnum.BAD_REQUEST.getCode());
    }

    /**
     * 处理@Validated或者@Valid校验不通过错误
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseStatus(BAD_REQUEST)
    public Result<?> methodArgumentNotValidException(MethodArgumentNotValidException e) {
        // Compiles only because MethodArgumentNotValidException extends BindException, so the same
        // field-error formatting applies.
        return getRequestParamsException(e);
    }

    /**
     * 不支持的媒体类型异常
     */
    @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
    @ResponseStatus(UNSUPPORTED_MEDIA_TYPE)
    public Result<?> httpMediaTypeNotSupportedException(HttpMediaTypeNotSupportedException e) {
        log.error("415异常:{}", HttpStatusEnum.UNSUPPORTED_MEDIA_TYPE.getMsg(), e);
        return Result.error(HttpStatusEnum.UNSUPPORTED_MEDIA_TYPE.getMsg(), HttpStatusEnum.UNSUPPORTED_MEDIA_TYPE.getCode());
    }

    /**
     * 请求接口不可用
     */
    @ExceptionHandler(UnavailableException.class)
    @ResponseStatus(SERVICE_UNAVAILABLE)
    public Result<?> unavailableException(UnavailableException e) {
        log.error("503异常:{}", HttpStatusEnum.SERVICE_UNAVAILABLE.getMsg(), e);
        return Result.error(HttpStatusEnum.SERVICE_UNAVAILABLE.getMsg(), HttpStatusEnum.SERVICE_UNAVAILABLE.getCode());
    }

    /**
     * 上传文件大小限制
     */
    @ExceptionHandler(MaxUploadSizeExceededException.class)
    @ResponseStatus(INTERNAL_SERVER_ERROR)
    public Result<?> maxUploadSizeExceededException(MaxUploadSizeExceededException e) {
        // Example: with the default setting the message reads "上传的文件超出设定容量:10MB,请降低文件大小". HTTP
        // status and body code are both 500.
        String msg = String.format("上传的文件超出设定容量:%s,请降低文件大小", maxFileSize);
        log.error(msg, e);
        return Result.error(msg);
    }

    /**
     * Evaluates to the string "503". It is matched as a plain substring anywhere in a Feign
     * message, not only as a status field.
     */
    public static final String SERVICE_UNAVAILABLE_MSG_1 = HttpStatusEnum.SERVICE_UNAVAILABLE.getCode().toString();
    public static final String SERVICE_UNAVAILABLE_MSG_2 = "Failed to connect to";
    public static final String SERVICE_UNAVAILABLE_MSG_RETURN = "远程接口调用失败";

    /**
     * Substring searched for in the database driver's constraint-violation text to recognise a
     * unique-key clash.
     */
    public static final String DATA_DUPLICATION_MSG = "Duplicate entry";
    public static final String DATA_DUPLICATION_RETURN = "数据重复";

    /**
     * 服务不可用, feign远程服务调用异常
     */
    @ExceptionHandler(FeignException.class)
    @ResponseStatus(SERVICE_UNAVAILABLE)
    public Result<?> feignException(FeignException e) {
        String msg = e.getMessage();
        log.error(msg, e);
        // A message containing "503" anywhere, or "Failed to connect to", is replaced by the
        // generic remote-call message. Any other message is passed through unchanged. Either way
        // the body code is 503.
        if (msg.contains(SERVICE_UNAVAILABLE_MSG_1) || msg.contains(SERVICE_UNAVAILABLE_MSG_2)) {
            return Result.error(SERVICE_UNAVAILABLE_MSG_RETURN, HttpStatusEnum.SERVICE_UNAVAILABLE.getCode());
        }
        return Result.error(msg, HttpStatusEnum.SERVICE_UNAVAILABLE.getCode());
    }

    /**
     * 数据重复
     */
    @ExceptionHandler(SQLIntegrityConstraintViolationException.class)
    @ResponseStatus(INTERNAL_SERVER_ERROR)
    public Result<?> sqlIntegrityConstraintViolationException(SQLIntegrityConstraintViolationException e) {
        String msg = e.getMessage();
        log.error(msg, e);
        // Only the duplicate-key case gets a friendly message. Other constraint violations expose
        // the raw driver message. Both cases use code 500.
        if (msg.contains(DATA_DUPLICATION_MSG)) {
            return Result.error(DATA_DUPLICATION_RETURN);
        }
        return Result.error(msg);
    }

    /**
     * 用户未登录
     */
    @ExceptionHandler({NotLoginException.class})
    @ResponseStatus(UNAUTHORIZED)
    public Result<?> notLoginException(NotLoginException e) {
        log.error("用户未登录", e);
        // HTTP status is 401 (UNAUTHORIZED), and the body code 401 comes from
        // HttpStatusEnum.UNAUTHENTICATED.
        return Result.error("用户未登录", HttpStatusEnum.UNAUTHENTICATED.getCode());
    }

    /**
     * 没有权限
     */
    @ExceptionHandler({NotPermissionException.class})
    @ResponseStatus(FORBIDDEN)
    public Result<?> notPermissionException(NotPermissionException e) {
        log.error(e.getMessage(), e);
        // The sa-token exception message goes to the client unchanged, with HTTP status and body
        // code both 403.
        return Result.error(e.getMessage(), HttpStatusEnum.FORBIDDEN.getCode());
    }

    /**
     * 无权访问
     */
    @ExceptionHandler({NotRoleException.class})
    @ResponseStatus(FORBIDDEN)
    public Result<?> notRoleException(NotRoleException e) {
        log.error(e.getMessage(), e);
        return Result.error(e.getMessage(), HttpStatusEnum.FORBIDDEN.getCode());
    }

    /**
     * 账号被封禁
     */
    @ExceptionHandler({DisableLoginException.class})
    @ResponseStatus(FORBIDDEN)
    public Result<?> disableLoginException(DisableLoginException e) {
        // Appends the remaining ban time in seconds. Example: with getDisableTime() of 3600 the
        // message ends ",3600秒后解封".
        String msg = e.getMessage() + "," + e.getDisableTime() + "秒后解封";
        log.error(msg, e);
        return Result.error(msg, HttpStatusEnum.FORBIDDEN.getCode());
    }

}
