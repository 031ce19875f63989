#!/usr/bin/env bash
# Stand-in for the OneBot v11 host (the chat client that logs a bot account in), which can't be had here.
# It posts one message event to the bot as the host's HTTP post would, and prints the HTTP status
# and the body that came back.
# Usage: stubs/onebot-post.sh group|private TEXT [USER_ID] [GROUP_ID]    (URL: $BOT_URL)
set -e
type=${1:?message type: group or private}
text=${2-}
user_id=${3:-10001}
group_id=${4:-20001}
text=${text//\\/\\\\}
text=${text//\"/\\\"}
group=""
if [ "$type" = group ]; then
    group="\"group_id\": $group_id, "
fi
json="{\"post_type\": \"message\", \"message_type\": \"$type\", \"user_id\": $user_id, ${group}\"message\": \"$text\", \"raw_message\": \"$text\"}"
curl -sS -H 'Content-Type: application/json' -d "$json" -w '\nHTTP %{http_code}\n' "${BOT_URL:-http://localhost:8080/bot}"
