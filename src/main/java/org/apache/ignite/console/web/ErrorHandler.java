package org.apache.ignite.console.web;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import static org.springframework.http.ResponseEntity.badRequest;

/**
 * Answers a refused request with 400 and its message.
 */
@RestControllerAdvice
public class ErrorHandler {
    /**
     * @param e Refusal.
     * @return Response with the message.
     */
    @ExceptionHandler(IllegalStateException.class)
    public ResponseEntity<String> handle(IllegalStateException e) {
        return badRequest().body(e.getMessage());
    }
}
